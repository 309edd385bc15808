/*
 * Configures Robolectric so classes in the backend package are not acquired by each test's
 * instrumenting sandbox loader. Their static state, such as Store, is therefore shared by the
 * tests and the app code.
 */
package com.privania.shejiao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the backend replacement loaded once per JVM, outside the sandbox. */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration, so every other sandbox setting stays as
        // Robolectric chooses it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }
}
