package com.caltevia.gsfixturenfc

/**
 * File-private, so HowtoFragment.kt can declare the same names without a clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
