package com.tortafen.api.web;

/**
 * Runs one web request off the main thread and hands back its parsed result (null when the request
 * failed).
 */
public interface WebAgentCallback<T> {
	T getWebAgentResult();
}
