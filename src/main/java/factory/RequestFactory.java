// Builds the app update request from its settings and keeps it as the current one.
package factory;

import app.flow.error.UpdateConfigBuilder;
import app.flow.error.UpdateRequest;

public final class RequestFactory {
    private RequestFactory() {
    }

    public static synchronized UpdateRequest build(UpdateConfigBuilder builder) {
        UpdateRequest request = new UpdateRequest(builder);
        UpdateRequest.current = request;
        return request;
    }
}
