/*
 * Gson fills the name and link from the name and pdf_link JSON keys.
 */
package com.caltevia.gsfixturenfc.model

import com.google.gson.annotations.SerializedName

data class PdfItem(
    @SerializedName("name") val name: String,
    @SerializedName("pdf_link") val pdfLink: String
)
