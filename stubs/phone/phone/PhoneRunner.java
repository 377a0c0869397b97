package phone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Plain stand-in for the phone's surroundings (Robolectric is the phone): before the app starts, the
 * replacement backend runs in this JVM and the app's setting points at it. The backend's classes are
 * shared with the app's sandbox, so tests read the SMS codes it sent.
 */
public class PhoneRunner extends RobolectricTestRunner {

    static {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (System.getProperty("school.server") == null) {
            System.setProperty("school.server", backend.Server.ensureStarted());
        }
    }

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }
}
