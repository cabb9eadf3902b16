/*
 * Stand-in for the JPush SDK's alias/tag callback (cn.jpush.android.api.TagAliasCallback).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/**
	 * @param responseCode 0 on success
	 * @param alias the alias that was set
	 * @param tags the tags that were set, null when only the alias was set
	 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
