/* Stand-in for the CSJ ad SDK's value type (com.bykv.vk.openvk.api.proto), which is not rebuilt: only the type the app names. */
package com.bykv.vk.openvk.api.proto;

/** The values a {@link Result} carries; the app's own class implements it and reads no member. */
public interface ValueSet {
}
