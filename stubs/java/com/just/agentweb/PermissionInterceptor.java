/*
 * Stand-in for AgentWeb's PermissionInterceptor (AgentWeb is not served for the old support
 * library): asked before a page gets a device permission, true blocks it. The stand-in grants
 * pages no device permissions, so it never asks.
 */
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
