/*
 * Turns a video ad description into a VideoAdResponse. findVideoObject searches the asset tree for
 * the video JSON, and parseTrackers keeps its usable tracker entries. buildAd then picks one media
 * file through AdCandidateSelector, appends it to the response's asset list and wraps the result.
 * Malformed JSON generally yields null rather than an exception.
 */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.inmobi.ads.Tracker.TrackerEventType;

import media.AdCandidate;
import request.RequestRegistry;
import app.analytics.ReportEvent;

public class VideoAdParser {

    /**
     * Depth-first search: a video node returns its "video" object or null, any other non-container
     * returns null, and an empty container returns an empty object. A container returns the first
     * child result that is non-null and non-empty, otherwise the last child's result, and a node
     * missing assetType or assetValue yields null. Example: container [image, container [video]]
     * skips the image's null and returns the nested video object.
     */
    public final JSONObject findVideoObject(JSONObject node) {
        try {
            JSONArray children = node.getJSONArray("assetValue");
            String assetType = node.getString("assetType");
            if (assetType.equalsIgnoreCase("video")) {
                if (!node.isNull("video")) {
                    return node.getJSONObject("video");
                }
                return null;
            } else if (!assetType.equalsIgnoreCase("container")) {
                return null;
            } else {
                JSONObject result = new JSONObject();
                if (children.length() == 0) {
                    return result;
                }
                // the first child that yields a non-empty video object wins
                for (int i = 0; i < children.length(); i++) {
                    result = findVideoObject(children.getJSONObject(i));
                    if (result != null && result.length() != 0) {
                        break;
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            e.getMessage();
            ReportEvent.report(e);
            return null;
        }
    }

    /**
     * Keeps only object entries that have a url and a videoEvent mapping to a known event type,
     * each becoming a Tracker with 0 and null for the other arguments; e.g. three entries where
     * one lacks url give two trackers. An empty array gives an empty list, and a JSONException
     * gives null.
     */
    public static List parseTrackers(JSONArray trackerArray) {
        try {
            List trackers = new ArrayList();
            int length = trackerArray.length();
            if (length == 0) {
                return trackers;
            }
            for (int i = 0; i < length; i++) {
                JSONObject trackerJson = trackerArray.optJSONObject(i);
                if (trackerJson != null && !trackerJson.isNull("videoEvent")) {
                    TrackerEventType eventType = Tracker.eventTypeFromString(trackerJson.getString("videoEvent"));
                    if (!(TrackerEventType.TRACKER_EVENT_TYPE_UNKNOWN == eventType || trackerJson.isNull("url"))) {
                        trackers.add(new Tracker(trackerJson.getString("url"), 0, eventType, null));
                    }
                }
            }
            return trackers;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Registers the request before any check. Returns null if assetUrlsJson is not a JSON array,
     * if mediaFiles or trackers is missing, or if no candidate is selected; the last case also
     * reports a ZERO LENGTH ASSET server error.
     */
    public static AdResponse buildAd(AdResponse adResponse, AdRequest adRequest, JSONObject videoJson) {
        try {
            RequestRegistry.getInstance().register(adRequest, null);
            JSONArray assets = new JSONArray(adResponse.assetUrlsJson);
            if (videoJson.isNull("mediaFiles")) {
                return null;
            }
            JSONArray mediaFiles = videoJson.getJSONArray("mediaFiles");
            if (videoJson.isNull("trackers")) {
                return null;
            }
            List trackers = parseTrackers(videoJson.getJSONArray("trackers"));
            JSONArray trackerJson = new JSONArray();
            if (trackers != null && trackers.size() > 0) {
                for (Object tracker : trackers) {
                    trackerJson.put(tracker.toString());
                }
            }
            // Duration defaults to "0" and is stored in the selector's adType field;
            // clickThroughUrl, or an empty string, goes into slotId.
            String duration = videoJson.isNull("duration") ? "0" : videoJson.getString("duration");
            AdCandidateSelector adCandidateSelector = new AdCandidateSelector(trackers, adRequest.mediaConfig);
            adCandidateSelector.slotId = videoJson.isNull("clickThroughUrl") ? "" : videoJson.getString("clickThroughUrl");
            adCandidateSelector.adType = duration;
            for (int i = 0; i < mediaFiles.length(); i++) {
                JSONObject mediaFile = mediaFiles.getJSONObject(i);
                adCandidateSelector.addCandidate(new AdCandidate(mediaFile.getString("url"), mediaFile.getInt("bitRate")));
            }
            String selectedUrl = adCandidateSelector.getSelectedAdId();
            if (selectedUrl == null || selectedUrl.isEmpty()) {
                Map params = new HashMap();
                params.put("errorCode", "ZERO LENGTH ASSET");
                params.put("reason", "Asset length is 0");
                ReportEvent.getInstance();
                ReportEvent.report("ads", "ServerError", params);
                return null;
            }
            // The chosen media file is appended to the existing asset list as a type 0 entry.
            JSONObject asset = new JSONObject();
            asset.put("type", 0);
            asset.put("url", selectedUrl);
            assets.put(asset);
            return new VideoAdResponse(adResponse, assets.toString(), adCandidateSelector.getSelectedAdId(), duration, adCandidateSelector.slotId, trackerJson.toString(), "");
        } catch (JSONException e) {
            return null;
        }
    }
}
