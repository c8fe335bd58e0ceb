// The Robolectric runner that hosts the app here (Robolectric stands in for the device):
// it leaves org.apache.http to the real httpclient jar instead of android-all's old copies, starts the web
// stand-in (WebStandIn) once, and keeps the stand-in's classes outside Robolectric's sandbox, so that every
// test talks to that one server.
package stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		WebStandIn.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquireClass(WebStandIn.class).doNotAcquireClass(ApiStandIn.class).build();
	}
}
