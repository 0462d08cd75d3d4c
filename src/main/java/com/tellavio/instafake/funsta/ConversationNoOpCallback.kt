package com.tellavio.instafake.funsta

/**
 * Default callback for callers that need no handling of the string result.
 */
internal object ConversationNoOpCallback : (String) -> Unit
{
	override fun invoke(s: String)
	{
		// Intentionally ignores the value
	}
}
