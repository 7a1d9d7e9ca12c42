package com.jalrivik.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the backend stand-in left to the outer class loader, so that the app in
 * the sandbox and the start share the one running stand-in (its port, its store).
 */
public class StartRunner extends RobolectricTestRunner {

    static {
        // As on a phone: Retrofit (2.9) hands its callbacks to the main looper only on "Dalvik", else
        // it calls them on OkHttp's thread. Set before the sandbox loads retrofit2.Platform.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.jalrivik.backend")
                .build();
    }
}
