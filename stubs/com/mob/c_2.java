// Stand-in for the sign-in SDK's callback (sign-in services are not rebuilt; obfuscated name kept).
package com.mob;

public interface c_2<T> {
    void a(T result);

    void a(Throwable throwable);
}
