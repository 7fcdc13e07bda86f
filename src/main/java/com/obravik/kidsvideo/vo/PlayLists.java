/*
 * Wraps a mutable list of PlayList entries that JsonParsing fills page by page. It also returns
 * the entries' image URLs as a separate list.
 */
package com.obravik.kidsvideo.vo;

import java.util.ArrayList;
import java.util.List;

public class PlayLists
{
	ArrayList<PlayList> mPlayList;
	
	/**
	 * Keeps the given list itself. A null list makes add throw NullPointerException and makes
	 * getImgUrls return null.
	 */
	public PlayLists(ArrayList<PlayList> mPlayList)
	{
		this.mPlayList = mPlayList;
	}
	
	public PlayLists()
	{
		this.mPlayList = new ArrayList<PlayList>();
	}
	
	public void add(PlayList data)
	{
		mPlayList.add(data);
	}
	
	/**
	 * Builds a new list with one URL per entry, in the same order.
	 */
	public List<String> getImgUrls()
	{
		List<String> imgUrls = null;
		int size = 0;
		if(mPlayList != null)
		{
			imgUrls = new ArrayList<String>();
			size = mPlayList.size();
			for(int i = 0; i < size; i++)
			{
				imgUrls.add(mPlayList.get(i).getmImgUrl());
			}
		}
		
		return imgUrls;
	}
	
	/**
	 * Returns the internal list, so changes to it show through this object.
	 */
	public ArrayList<PlayList> getPlayList()
	{
		return mPlayList;
	}
	
	public void setmPlayList(ArrayList<PlayList> mPlayList)
	{
		this.mPlayList = mPlayList;
	}
	

	
}
