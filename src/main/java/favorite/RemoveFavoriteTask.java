/*
 * Sends its encoded parameters to the shared API address. The constructor does not use the
 * message, context or container, and the class keeps no answer fields.
 */
package favorite;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import request.RequestLoader;

/** FAVDEL: removes a favourite. */
public class RemoveFavoriteTask extends RequestLoader {

	public RemoveFavoriteTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}
}
