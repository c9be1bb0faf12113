/* Stand-in for the CSJ ad SDK's result type (com.bykv.vk.openvk.api.proto), which is not rebuilt: only the interface the app implements. */
package com.bykv.vk.openvk.api.proto;

/** The outcome of an ad SDK call: success flag, code, message and the values it carries. */
public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
