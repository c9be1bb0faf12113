/*
 * Decodes a single server reply for license, payment and activation calls. It runs as a suspend
 * lambda of arity 2, and selector 0 to 13 picks how the reply is decoded. create copies the lambda
 * onto a new continuation and keeps the selector. invoke builds that copy and runs invokeSuspend
 * with Unit. invokeSuspend checks the resume value and passes the string in holder, with code, to
 * ApiClient.parseResponse. It then returns a Pair of server code and decoded object, a bare
 * decoded object, a decoded list, a phone string or just the code string.
 */
package app.ui;

import app.callback.Handler2;
import app.persistence.GsonHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import cn.garlavik.aq.response.CodeInfo;
import cn.garlavik.aq.response.GoogleActivateResponse;
import cn.garlavik.aq.response.GoogleOrderResponse;
import cn.garlavik.aq.response.ManualActivateResponse;
import cn.garlavik.aq.response.PriceConfig;
import cn.garlavik.aq.response.QueryPhoneResponse;
import cn.garlavik.aq.response.ResultResponse;
import cn.garlavik.aq.response.ValidateCodeResponse;
import cn.garlavik.aq.response.WechatActivateResponse;
import cn.garlavik.aq.response.WechatOrderResponse;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import com.github.kittinunf.result.Result;
import com.google.gson.Gson;

public final class LicenseLookupCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Picks the request branch and how its response is decoded
    public final int selector;

    /**
     * Must be a Result.Success, because every branch casts it and reads value as a String. Any other
     * holder type fails with ClassCastException when the lambda runs.
     */
    public final Result holder;

    /**
     * Passed with the response body to ApiClient.parseResponse in every branch. It is never
     * changed here.
     */
    public final String code;

    public LicenseLookupCoroutine(Result holder, String code, Continuation continuation, int selector) {
        // The arity of 2 matches Function2, the scope and the continuation that invoke receives.
        super(2, continuation);
        this.selector = selector;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (selector) {
            case 0: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 0);
            }
            case 1: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 1);
            }
            case 2: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 2);
            }
            case 3: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 3);
            }
            case 4: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 4);
            }
            case 5: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 5);
            }
            case 6: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 6);
            }
            case 7: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 7);
            }
            case 8: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 8);
            }
            case 9: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 9);
            }
            case 10: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 10);
            }
            case 11: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 11);
            }
            case 12: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 12);
            }
            default: {
                String code = this.code;
                return new LicenseLookupCoroutine(holder, code, continuation, 13);
            }
        }
    }

    @Override
    public final Object invoke(Object rawScope, Object rawContinuation) {
        int selector = this.selector;
        CoroutineScope scope = (CoroutineScope) rawScope;
        Continuation continuation = (Continuation) rawContinuation;
        switch (selector) {
            case 0:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((LicenseLookupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        int selector = this.selector;
        // The fallback for the code-only branches 1, 2, 9, 10 and 11. If parseResponse returns
        // null, or its code is null, those branches return "200".
        String resultCode = "200";
        // Stays null for every branch that finds no response or whose decoding throws.
        Object result = null;
        String code = this.code;
        Result holder = this.holder;
        switch (selector) {
            // Returns a Pair that pairs the server code with the decoded
            // WechatActivateResponse. It is null only when there is no response.
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If the resume value is a failed Kotlin Result, its exception is thrown here,
                // before the body is parsed.
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                // The reply is decoded only when parseResponse gives a non-null ResultResponse. A
                // null return skips straight to returning result.
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (WechatActivateResponse) GsonHelper.gson.fromJson(data, WechatActivateResponse.class);
                    } catch (Exception ex) {
                        // A decoding exception is printed and swallowed, so result stays null
                        // instead of the coroutine failing.
                        ex.printStackTrace();
                    }
                    // This runs after the catch, so a failed decode still gives Pair(code,
                    // null) and the caller keeps the server code.
                    result = new Pair(response.getCode(), result);
                }
                return result;
            }
            // Returns only the server code as a String, or "200" when there is no response or no
            // code. Branches 2, 9, 10 and 11 behave the same.
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    String responseCode = response.getCode();
                    if (responseCode != null) {
                        resultCode = responseCode;
                    }
                }
                return resultCode;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    String responseCode = response.getCode();
                    if (responseCode != null) {
                        resultCode = responseCode;
                    }
                }
                return resultCode;
            }
            // Returns a list of PriceConfig decoded from the data field. It is null when there is
            // no response or when decoding throws.
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        result = GsonHelper.fromJsonList(PriceConfig.class, response.getData());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }
            // Same shape as branch 0, for GoogleActivateResponse: a Pair of server code and
            // decoded object, or null with no response.
            case 4: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (GoogleActivateResponse) GsonHelper.gson.fromJson(data, GoogleActivateResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Built after the try block, so a failed decode still yields Pair(code, null).
                    result = new Pair(response.getCode(), result);
                }
                return result;
            }
            // Returns the bare GoogleOrderResponse with no Pair wrapper, so the server code
            // is not visible to the caller here.
            case 5: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (GoogleOrderResponse) GsonHelper.gson.fromJson(data, GoogleOrderResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }
            // Same shape as branch 0, for ManualActivateResponse.
            case 6: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (ManualActivateResponse) GsonHelper.gson.fromJson(data, ManualActivateResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    result = new Pair(response.getCode(), result);
                }
                return result;
            }
            // Returns a list of CodeInfo decoded from the data field, with the same null cases as
            // branch 3.
            case 7: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        result = GsonHelper.fromJsonList(CodeInfo.class, response.getData());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }
            // Returns only the phone String from the decoded QueryPhoneResponse. It is null when
            // there is no response, when decoding throws, or when the decoded object itself is
            // null.
            case 8: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    QueryPhoneResponse phoneResponse;
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        phoneResponse = (QueryPhoneResponse) GsonHelper.gson.fromJson(data, QueryPhoneResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The local starts null here, so the check below also covers a failed
                        // decode.
                        phoneResponse = null;
                    }
                    if (phoneResponse != null) {
                        result = phoneResponse.getPhone();
                    }
                }
                return result;
            }
            case 9: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    String responseCode = response.getCode();
                    if (responseCode != null) {
                        resultCode = responseCode;
                    }
                }
                return resultCode;
            }
            case 10: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    String responseCode = response.getCode();
                    if (responseCode != null) {
                        resultCode = responseCode;
                    }
                }
                return resultCode;
            }
            case 11: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    String responseCode = response.getCode();
                    if (responseCode != null) {
                        resultCode = responseCode;
                    }
                }
                return resultCode;
            }
            // Same shape as branch 0, for ValidateCodeResponse.
            case 12: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (ValidateCodeResponse) GsonHelper.gson.fromJson(data, ValidateCodeResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    result = new Pair(response.getCode(), result);
                }
                return result;
            }
            // Reached by selector 13 and by any value no other case matches. Like branch 5, it
            // returns the bare WechatOrderResponse with no Pair, so the server code is dropped.
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(value);
                String baseUrl = ApiClient.host;
                ResultResponse response = ApiClient.parseResponse((String) ((Result.Success) holder).getValue(), code);
                if (response != null) {
                    try {
                        Gson jsonCodec = GsonHelper.gson;
                        String data = response.getData();
                        result = (WechatOrderResponse) GsonHelper.gson.fromJson(data, WechatOrderResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }
        }
    }
}
