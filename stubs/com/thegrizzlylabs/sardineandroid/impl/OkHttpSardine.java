// Stand-in for sardine-android's OkHttpSardine: WebDAV over OkHttp with Basic credentials
// (PROPFIND, GET, PUT, DELETE, MKCOL). A status outside 2xx throws an IOException naming it.
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OkHttpSardine implements Sardine {
    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:getcontenttype/></D:prop></D:propfind>";

    private final OkHttpClient client;
    private String authorization;

    public OkHttpSardine() {
        this(new OkHttpClient());
    }

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setCredentials(String username, String password) {
        authorization = Credentials.basic(username, password);
    }

    private Response execute(Request.Builder builder) throws IOException {
        // Credentials go with every request up front; the library's two-argument setCredentials
        // sends them only in answer to a 401 challenge.
        if (authorization != null) builder.header("Authorization", authorization);
        return client.newCall(builder.build()).execute();
    }

    private static IOException failure(Response response, String method, String url) {
        return new IOException("Unexpected response (" + response.code() + " " + response.message() + ") for " + method + " " + url);
    }

    private void expectOk(Request.Builder builder, String method, String url) throws IOException {
        try (Response response = execute(builder)) {
            if (!response.isSuccessful()) throw failure(response, method, url);
        }
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        // Only resourcetype and getcontenttype are asked for, where the library's list sends an
        // allprop request.
        Request.Builder builder = new Request.Builder().url(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("text/xml; charset=utf-8")));
        byte[] body;
        try (Response response = execute(builder)) {
            if (!response.isSuccessful()) throw failure(response, "PROPFIND", url);
            body = response.body().bytes();
        }
        List<DavResource> resources = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            NodeList responses = document.getElementsByTagNameNS(DAV, "response");
            for (int i = 0; i < responses.getLength(); i++) {
                Element response = (Element) responses.item(i);
                String href = text(response, "href");
                boolean collection = response.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
                resources.add(new DavResource(href, collection, text(response, "getcontenttype")));
            }
        } catch (Exception e) {
            throw new IOException("Unreadable PROPFIND answer for " + url, e);
        }
        return resources;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        if (nodes.getLength() == 0) return null;
        Node node = nodes.item(0);
        return node.getTextContent().trim();
    }

    @Override
    public InputStream get(String url) throws IOException {
        try (Response response = execute(new Request.Builder().url(url).get())) {
            if (!response.isSuccessful()) throw failure(response, "GET", url);
            // The body is read whole into memory and the response is closed before returning,
            // where the library hands back the response's stream.
            return new ByteArrayInputStream(response.body().bytes());
        }
    }

    @Override
    public void put(String url, byte[] data) throws IOException {
        expectOk(new Request.Builder().url(url).put(RequestBody.create(data, MediaType.get("application/octet-stream"))), "PUT", url);
    }

    @Override
    public void delete(String url) throws IOException {
        expectOk(new Request.Builder().url(url).delete(), "DELETE", url);
    }

    @Override
    public void createDirectory(String url) throws IOException {
        expectOk(new Request.Builder().url(url).method("MKCOL", null), "MKCOL", url);
    }

    @Override
    public boolean exists(String url) throws IOException {
        // PROPFIND with Depth 0 answers for files and collections alike (a HEAD on a collection
        // is 404 or 403 on some servers).
        Request.Builder builder = new Request.Builder().url(url).header("Depth", "0")
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("text/xml; charset=utf-8")));
        try (Response response = execute(builder)) {
            if (response.code() == 404) return false;
            if (!response.isSuccessful()) throw failure(response, "PROPFIND", url);
            return true;
        }
    }
}
