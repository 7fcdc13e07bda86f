/*
 * Turns YouTube Data API JSON responses into PlayList entries, appending them all to one PlayLists
 * object held by the instance. Each parse method reads the "items" array, skips entries with a
 * blank title, and returns the response's next-page token, or null when there is none. Callers
 * page by passing successive responses to the same instance and then read the combined result
 * through getData. Item parsers need a duration for each video: one checks a local DbItemInfo
 * cache before fetching details, and the other always fetches them. Both then format the duration
 * with parseDuration.
 */
package com.obravik.kidsvideo.vo;

import com.obravik.kidsvideo.app.KidsVideoApplication;
import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbItemInfo;
import com.obravik.kidsvideo.util.Dlog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsing {
	/**
	 * Created lazily and never reset, so reusing an instance appends new pages to earlier results.
	 */
	PlayLists sdata;
	/**
	 * A title filter applies when either filter from channelinfo is non-null: an item is kept only
	 * if its title contains at least one of the non-null filters. If both are null, every item
	 * with a title passes.
	 */
	public String parsePlayList(JSONObject jsonobject,AllVideoList channelinfo ) throws JSONException
    {
		if(jsonobject == null)
			return null;
		String strNextPageToken = null;
		try
		{
		   if(jsonobject.has("nextPageToken"))
		     strNextPageToken = jsonobject.getString("nextPageToken");
        }
		catch (JSONException e) {
        	e.printStackTrace();
        }
		// A missing "items" key throws JSONException out to the caller, not into the per-item
		// catch.
		JSONArray jarray = jsonobject.getJSONArray("items");

        for (int i = 0; i < jarray.length(); i++) 
        {
        	Dlog.i("cube-disk-cache-simple-lru", "sdata : " + sdata );
    		// Because sdata is created only inside the loop, an empty "items" array leaves sdata
    		// null.
    		if(sdata == null)
    			sdata = new PlayLists();
    			
            JSONObject object = jarray.getJSONObject(i);
           
            // A missing field in one item skips only that item; the loop goes on with the next.
            try {
            	String strId = object.getString("id");
            	String strTitle = object.getJSONObject("snippet").getString("title");
            	Dlog.i("cube-disk-cache-simple-lru", "  filter : " + channelinfo.getFilter()  + "  filter2 : " + channelinfo.getFilter2() + "  title : " +  strTitle);
            	// Example: with filter "A" and filter2 null, the title "ABC" is kept and "XYZ" is
            	// skipped by the continue below.
            	if(channelinfo.getFilter() != null || channelinfo.getFilter2() != null )
            	{
            		boolean isExceptedList = true;
            		Dlog.i("cube-disk-cache-simple-lru", "title.indexOf(channelinfo.getFilter())" + (channelinfo.getFilter() != null ? strTitle.indexOf(channelinfo.getFilter()) : -1));
            		if (channelinfo.getFilter() != null && strTitle.indexOf(channelinfo.getFilter()) >= 0) 
            			isExceptedList = false;
            		if (isExceptedList && channelinfo.getFilter2() != null && strTitle.indexOf(channelinfo.getFilter2()) >= 0) 
            			isExceptedList = false;
	        		
            		if (isExceptedList)
	            			continue;
            	}
            	
            	String strDescription = object.getJSONObject("snippet").getString("description");
            	String strImgUrl = object.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
            	
            	Dlog.i("cube-disk-cache-simple-lru", "  playlistId : " + strId + "  title : " +  strTitle +"  description : " + strDescription + "  imgUrl : " + strImgUrl + "  nextPageToken : " + strNextPageToken);
            	if(strTitle != null && strTitle.trim().length() != 0)
            	{
            		// Items whose medium thumbnail URL points at the s.ytimg host are dropped
            		// without being added.
            		if (strImgUrl.contains("http://s.ytimg")
                			|| strImgUrl.contains("https://s.ytimg"))
                			continue;
                		
            		sdata.add(new PlayList(strId, strTitle, strDescription, strImgUrl));
            	}
            } 
            catch (JSONException e) {
            	e.printStackTrace();
            }

        }
        return strNextPageToken;
    }
	
	/**
	 * Returns the live shared object, not a copy. It is null until some parse call has created it.
	 */
	public PlayLists getData()
    {
    	return sdata;
    }
	
	/**
	 * Reads playlist-item entries, whose video id sits at snippet.resourceId.videoId. The duration
	 * is taken from the cache keyed by that id. On a cache miss it is fetched, formatted and
	 * stored, so later pages skip the network call.
	 */
	public String parsePlayListItem(JSONObject jsonobject) throws JSONException
    {
		if(jsonobject == null)
			return null;
		String strNextPageToken = null;
		try
		{
		   if(jsonobject.has("nextPageToken"))
		     strNextPageToken = jsonobject.getString("nextPageToken");
        }
		catch (JSONException e) {
        	e.printStackTrace();
        }
		JSONArray jarray = jsonobject.getJSONArray("items");
		// The database is opened once before the loop and closed after it, because getDuration and
		// addData run on every item in between.
		DbItemInfo dbinfo = new DbItemInfo(KidsVideoApplication.getContext());
        dbinfo.open();
        for (int i = 0; i < jarray.length(); i++) 
        {
        	Dlog.i("cube-disk-cache-simple-lru", "sdata : " + sdata );
    		if(sdata == null)
    			sdata = new PlayLists();
    			
            JSONObject object = jarray.getJSONObject(i);
           
            try {
            	String strTitle = object.getJSONObject("snippet").getString("title");
            	String strImgUrl = object.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
            	String strVodId = object.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId");
            	
            	Dlog.i("cube-disk-cache-simple-lru", "vodid : " + strVodId +"  title : " +  strTitle +"  description : " + null + "  imgUrl : " + strImgUrl + "  nextPageToken : " + strNextPageToken);
            	if(strTitle != null && strTitle.trim().length() != 0)
            	{
            		String duration = dbinfo.getDuration(strVodId);
            		// Both a null and a blank cached value count as a miss.
            		if(duration == null || "".equals(duration.trim()))
            		{
            			JSONObject  detailobject = YouTube.getItemDetail(strVodId);
                    	duration = parseDuration(detailobject);
            			dbinfo.addData(strVodId, duration);
            		}
            		sdata.add(new PlayList(strVodId, strTitle, null, strImgUrl, duration));
            	}
            } 
            catch (JSONException e) {
            	e.printStackTrace();
            }
        }
        dbinfo.close();
        return strNextPageToken;
    }
	
	/**
	 * Reads search-style entries, whose video id sits at id.videoId. There is no cache, so each
	 * item with a title costs one detail request.
	 */
	public String parsePlayListItemByChannelId(JSONObject jsonobject) throws JSONException
    {
		if(jsonobject == null)
			return null;
		String strNextPageToken = null;
		try
		{
		   if(jsonobject.has("nextPageToken"))
		     strNextPageToken = jsonobject.getString("nextPageToken");
        }
		catch (JSONException e) {
        	e.printStackTrace();
        }
		JSONArray jarray = jsonobject.getJSONArray("items");

        for (int i = 0; i < jarray.length(); i++) 
        {
        	Dlog.i("cube-disk-cache-simple-lru", "sdata : " + sdata );
    		if(sdata == null)
    			sdata = new PlayLists();
    			
            JSONObject object = jarray.getJSONObject(i);
           
            try {
            	String strTitle = object.getJSONObject("snippet").getString("title");
            	String strImgUrl = object.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
            	String strVodId = object.getJSONObject("id").getString("videoId");
            	
            	Dlog.i("cube-disk-cache-simple-lru", "vodid : " + strVodId +"  title : " +  strTitle +"  description : " + null + "  imgUrl : " + strImgUrl + "  nextPageToken : " + strNextPageToken);
            	if(strTitle != null && strTitle.trim().length() != 0)
            	{
            		JSONObject  detailobject = YouTube.getItemDetail(strVodId);
            		String strDuration = parseDuration(detailobject);
            		sdata.add(new PlayList(strVodId, strTitle, null, strImgUrl, strDuration));
            	}
            } 
            catch (JSONException e) {
            	e.printStackTrace();
            }
        }
        return strNextPageToken;
    }
	
	
	/**
	 * Reads contentDetails.duration from the first element of "items", for example "PT1H2M3S",
	 * strips "PT", and cuts out the hour, minute and second numbers in turn. An empty "items"
	 * array makes getJSONObject(0) throw. A missing contentDetails leaves all parts zero and
	 * yields "00:00".
	 */
	public String parseDuration(JSONObject jsonobject) throws JSONException
    {
		if(jsonobject == null)
			return null;
		
		JSONArray jarray = jsonobject.getJSONArray("items");
		Dlog.i("cube-disk-cache-simple-lru", "sdata : " + sdata );
		// This also creates the shared sdata as a side effect.
		if(sdata == null)
			sdata = new PlayLists();
			
        JSONObject object = jarray.getJSONObject(0);
        String duration;
        int   hour = 0;
        int   min = 0;
        int   sec = 0;
        try {
        	 String str = object.getJSONObject("contentDetails").getString("duration");
        	 
            	 // Each unit trims str past its letter, so later searches see only the rest:
            	 // "1H2M3S" becomes "2M3S" and then "3S". Without the trim, the minute text would
            	 // be "1H2" and would fail to parse.
            	 str = str.replace("PT", "");
        		// any malformed part resets the whole duration to zero
        		try
        		{
	        		 if(str.indexOf("H") >= 0)
	        		 {
	        			  int pos = str.indexOf("H");
	         			  String tempHour = str.substring(0, pos);
	         			  str = str.substring(pos + 1);
	         			  hour = Integer.valueOf(tempHour);
	        		 }
	        		 if(str.indexOf("M") >= 0)
	        		 {
	        			  int pos = str.indexOf("M");
	         			  String tempMin = str.substring(0, pos);
	         			  str = str.substring(pos + 1);
	         			  min = Integer.valueOf(tempMin);
	        		 }
	        		if(str.indexOf("S") >= 0)
	        		{
	        			int pos = str.indexOf("S");
	         			String tempSec = str.substring(0, pos);
	         			sec	= Integer.valueOf(tempSec);
	        		}
        		}
	        	catch (NumberFormatException e) 
	        	{
	        		e.printStackTrace();
	        		hour = 0;
	        		min = 0;
	        		sec = 0;
	        	}
            
            // This logs only what is left after the trims, not the full duration string.
            Dlog.i("cube-disk-cache-simple-lru", "duration : " + str);
        } 
        catch (JSONException e) {
        	e.printStackTrace();
        }
        // The hour field appears only when it is non-zero: "PT1H2M3S" gives "01:02:03", "PT4M5S"
        // gives "04:05", and "PT45S" gives "00:45".
        if (hour > 0)
        	duration = String.format("%02d:%02d:%02d", hour, min, sec);
        else
        	duration = String.format("%02d:%02d", min, sec);
        
        return duration;
    }
}
