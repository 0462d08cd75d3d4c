package com.tellavio.instafake.funsta

/**
 * Shared stateless callback for string results whose value is not needed.
 */
internal object ConversationStringConsumer : (String) -> Unit
{
	override fun invoke(s: String)
	{
		// Intentionally ignores the value
	}
}
