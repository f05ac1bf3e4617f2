/*
 * Groups PdfItem entries under one category name, as Gson maps them from JSON.
 */
package com.caltevia.gsfixturenfc.model

import com.google.gson.annotations.SerializedName

data class CategoryItem(@SerializedName(value = "category") val category : String,
                        @SerializedName(value = "items") val items: List<PdfItem>)
