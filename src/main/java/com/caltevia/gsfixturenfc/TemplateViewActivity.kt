package com.caltevia.gsfixturenfc

/**
 * The template editor for the models and NFC versions that FirstTemplateActivity is not chosen
 * for: the same flow and extras, over activity_template_view, which holds the same views. Saving
 * returns result 2 as FirstTemplateActivity does.
 */
class TemplateViewActivity : FirstTemplateActivity() {
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_template_view)
    }
}
