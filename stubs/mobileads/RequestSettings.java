package mobileads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration (the SDK is not served): the test device
 * ids that requests apply.
 */
public class RequestSettings {
    final List<String> testDeviceIds;

    RequestSettings(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public RequestSettings build() {
            return new RequestSettings(testDeviceIds);
        }
    }
}
