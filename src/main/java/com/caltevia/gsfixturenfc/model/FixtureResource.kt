/*
 * Gson maps JSON naming a model and its list of category items into this type.
 */
package com.caltevia.gsfixturenfc.model

import com.google.gson.annotations.SerializedName

data class FixtureResource(
    @SerializedName("model") val model: String,
    @SerializedName("information") val information: List<CategoryItem>
)
