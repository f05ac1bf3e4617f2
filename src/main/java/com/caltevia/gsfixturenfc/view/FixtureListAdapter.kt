/*
 * Lists fixtures as rows that show the model name, an image loaded by Glide and a rounded
 * background tinted with the fixture's own hex color. Tapping a row opens
 * FixtureResourceDetailActivity with the model name in the MODEL_NAME extra. The launch uses the
 * Context given to the constructor rather than the row's own.
 */
package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.FixtureResourceDetailActivity
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.AppData
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

class FixtureListAdapter(
    private val context: Context,
    private val list: List<AppData.Fixture>
) : RecyclerView.Adapter<FixtureListAdapter.FixtureItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixtureItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fixtures_list_item, parent, false)
        return FixtureItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FixtureItemViewHolder, position: Int) {
        val data = list[position]
        holder.tvModel.text = data.model

        // Glide shows icon_caltevia until data.image loads, and a new request into a reused
        // ImageView replaces the earlier one for that view.
        Glide.with(context)
            .load(data.image)
            .placeholder(R.drawable.icon_caltevia)
            .into(holder.modelImage)

        // Cria o Drawable para o fundo
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Color.parseColor throws IllegalArgumentException when bgHexColor is not a parsable
            // color string such as "#RRGGBB".
            setColor(Color.parseColor(data.bgHexColor))
            cornerRadius = holder.itemView.context.dpToPx(10).toFloat()
        }

        holder.itemView.background = background

        holder.itemView.setOnClickListener {
            val intent = Intent(context, FixtureResourceDetailActivity::class.java).apply {
                putExtra("MODEL_NAME", data.model)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 10 dp gives 26.25 and becomes 26; at density
     * 1.75 it gives 17.5 and becomes 18.
     */
    private fun Context.dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    override fun getItemCount(): Int = list.size

    class FixtureItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val modelImage: ImageView = itemView.findViewById(R.id.model_image)
        val tvModel: TextView = itemView.findViewById(R.id.tv_model)
    }
}
