/*
 * Pairs a view type name with its data, both as nullable text.
 */
package com.zenrarel.models

data class TestModel(var viewType: String? = null, var data: String? = null)
