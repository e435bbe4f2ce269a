package app.util;

/**
 * The name most callers use for the API client; every member is in RemoteApi.
 */
public final class AiApiClient extends RemoteApi {
    public static AiApiClient client;

    public static AiApiClient getInstance() {
        if (client == null) {
            client = new AiApiClient();
        }
        return client;
    }
}
