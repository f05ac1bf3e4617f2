/*
 * Displays custom fixtures as clickable cards and passes taps to the OnFixtureClickListener given
 * at construction, so the caller decides what a tap does. onBindViewHolder hands each item to
 * FixtureViewHolder.bind. That method fills the model and minimum firmware text, loads the fixture
 * image and a fixed arrow icon with Glide, and paints a rounded background in the fixture's hex
 * color.
 */
package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.CustomFixture
import com.bumptech.glide.Glide

class FixturesAdapter(
    private val fixtures: List<CustomFixture>,
    private val listener: OnFixtureClickListener
) : RecyclerView.Adapter<FixturesAdapter.FixtureViewHolder>() {

    /**
     * Receives the CustomFixture bound to the card that was tapped.
     */
    interface OnFixtureClickListener {
        fun onFixtureClick(fixture: CustomFixture)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixtureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fixture_item, parent, false)
        return FixtureViewHolder(view)
    }

    override fun onBindViewHolder(holder: FixtureViewHolder, position: Int) {
        val fixture = fixtures[position]
        holder.bind(fixture, listener)
    }

    override fun getItemCount(): Int = fixtures.size

    class FixtureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var imageFixture: ImageView = itemView.findViewById(R.id.custom_fixture_image)
        private var modelText: TextView = itemView.findViewById(R.id.custom_fixture_model)
        private var versionText: TextView = itemView.findViewById(R.id.custom_fixture_version)
        private var smallIcon: ImageView = itemView.findViewById(R.id.smallIcon)

        // Função auxiliar para converter dp para px
        private fun dpToPx(context: Context, dp: Int): Int {
            // Truncates instead of rounding. At density 1.75, 10 dp gives 17.5 and becomes 17, one
            // pixel less than the rounding version in FixtureListAdapter.
            return (dp * context.resources.displayMetrics.density).toInt()
        }

        fun bind(model: CustomFixture, listener: OnFixtureClickListener) {
            // Configura textos
            modelText.text = model.model
            // Prefixes limitSoftwareVersion with a fixed label, e.g. a version of 2.1 shows as
            // "Min. Firmware Req.: 2.1".
            versionText.text = "Min. Firmware Req.: ${model.limitSoftwareVersion}"

            // Configura imagem
            Glide.with(itemView.context)
                .load(model.image)
                .into(imageFixture)

            // Carrega ícone pequeno
            Glide.with(itemView.context)
                .load(R.drawable.arrowright1)
                .into(smallIcon)

            // Cria e configura o background
            val colorInt = Color.parseColor(model.bgHexColor)

            // Color.parseColor above throws if bgHexColor is not a valid color string. A fresh
            // drawable is built on every bind, so a recycled card never keeps the previous
            // fixture's color.
            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(colorInt)
                cornerRadius = dpToPx(itemView.context, 10).toFloat()
            }

            itemView.background = backgroundDrawable

            // Configura listener do clique
            itemView.setOnClickListener {
                // Each bind replaces the earlier click listener, so a recycled card reports the
                // fixture it currently shows.
                listener.onFixtureClick(model)
            }
        }
    }
}
