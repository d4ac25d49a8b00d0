/*
 * Wraps a LoadRequest, and each execute call hands it to a new BaseLoader and returns that
 * loader's HttpResponse.
 */
package app.net;

public final class ResponseLoader {
    public LoadRequest request;

    public ResponseLoader(LoadRequest request) {
        this.request = request;
    }

    public final HttpResponse execute() {
        return new BaseLoader(this.request).execute();
    }
}
