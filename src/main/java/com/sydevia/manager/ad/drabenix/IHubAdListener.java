/*
 * Callbacks through which HubAdManager reports splash-ad load success, failure and closing.
 */
package com.sydevia.manager.ad.drabenix;

public interface IHubAdListener
{
	void onHubAdSuccess();

	void onHubAdLoadTimeout();

	void onHubAdFailedToLoad();

	void onHubAdCloseToLoad();
}
