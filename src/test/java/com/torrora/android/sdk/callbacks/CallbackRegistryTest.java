/*
 * Checks that CallbackRegistry gives out a do-nothing SDK callback whenever none is set, a new one
 * on each get, and that setting null goes back to that fallback. It runs as a plain JUnit test, so
 * nothing has been registered with the singleton yet.
 */
package com.torrora.android.sdk.callbacks;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.torrora.android.sdk.QuickGameManager;

import org.junit.Test;

/**
 * Runs outside Robolectric, on a registry that nothing has registered with yet.
 */
public class CallbackRegistryTest {

    @Test
    public void fallsBackToEmptyCallbacksUntilRegistered() {
        CallbackRegistry registry = CallbackRegistry.INSTANCE;
        QuickGameManager.SDKCallback empty = registry.getSdkCallback();
        // Calling these methods on the fallback must not throw, even with null arguments.
        empty.onInitFinished(true);
        empty.onLoginFinished(null, null);
        assertNotSame(empty, registry.getSdkCallback());
        registry.getPayCallback().onPayFailed("o1", "q1", "failed");
        registry.getCustomerServiceCallback().onCustomerServiceClicked();
        // Unlike the callbacks above, these two listeners have no fallback and come back null.
        assertNull(registry.getGooglePreRegisterListener());
        assertNull(registry.getCheckThirdLoginListener());

        registry.setSdkCallback(empty);
        assertSame(empty, registry.getSdkCallback());
        registry.setSdkCallback(null);
        assertNotSame(empty, registry.getSdkCallback());
    }
}
