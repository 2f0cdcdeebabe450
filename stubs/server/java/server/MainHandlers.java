/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

final class MainHandlers {

	static void register(StoreServer server) {
	}
}
