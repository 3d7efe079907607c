/*
 * Declares six callbacks, each taking an ad id, for an ad's load, load failure, display, click,
 * reward and close.
 */
package app.ads;

public interface AdEventListener {
	public void onAdLoaded(String id);
	
	public void onAdLoadFailed(String id);
	
	public void onAdShow(String id);
	
	public void onAdClicked(String id);
	
	public void onAdRewarded(String id);
	
	public void onAdClosed(String id);
}
