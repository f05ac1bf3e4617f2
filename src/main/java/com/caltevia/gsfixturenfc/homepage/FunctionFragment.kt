package com.caltevia.gsfixturenfc.homepage

/**
 * Bundle keys for fragment arguments; writers and readers must use these exact strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
