// Stand-in for the Baidu map SDK's internal result callback com.baidu.platform.comapi.a.a$a (not served by
// any registry): receives either an HTTP error or a parsed body from the SDK fragment b.java.
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

interface a$a {
    void a(HttpClient.HttpStateError error);

    void a(Object result);
}
