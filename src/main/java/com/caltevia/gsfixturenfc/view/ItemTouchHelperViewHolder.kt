/*
 * Declares two no-argument callbacks for view holders: onItemSelected and onItemClear.
 */
package com.caltevia.gsfixturenfc.view

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
