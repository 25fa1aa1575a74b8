/*
 * Models one row of a list view: four text slots (left or right, top or bottom), an icon resource,
 * kind and brand ids, a direction angle, highlight ranges, an attached extra object, and display
 * flags read back by getters. Constructors fill the slots from plain strings, a road record or a
 * FavItemN3 record. Most flags are switched on by setter calls afterwards and no method turns them
 * off. Selection is the flag that can be toggled either way, and two static helpers count or clear
 * it across a list.
 */
package com.tortafen.model;

import com.tortafen.jni.VRRoadInfoN5;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FormalString;

import java.util.ArrayList;

public class ListItem {
	
	public static final int DISPLAY_TYPE_DEFAULT = 0;
	public static final int DISPLAY_TYPE_TELPHONE = 1;
	public static final int DISPLAY_TYPE_INTERSECTION = 2;
	public static final int DISPLAY_TYPE_ADDRESS = 3;
	public static final int DISPLAY_TYPE_AROUND = 4;
	
	/**
	 * These fields have no initial value. Constructors that take strings store them as given, so a
	 * null argument stays null.
	 */
	String mTextLeftTop, mTextRightTop, mTextLeftBottom, mTextRightBottom;
	int mIconResourceId = -1;
	int mKindId = -1;
	int mBrandId = -1; //用來看要現實哪種logo 扭蛋, 郵局...
	/**
	 * -1 is the value when no angle is supplied; the String-only constructor passes -1 explicitly.
	 */
	int mDirectAngle = -1;	
	int mHightLightPosition = -1; 
	

	String mExtraTelphone = null;	
	Object mExtraData;
		
	boolean bShowDirect = true; 
	boolean bShowExtraData = false;
	boolean bDisplayMoreFunction = false;
	boolean bHideSecondLine = false;
	boolean bSetTwoLinesHeight = false;
	boolean bShowListNubmer = false;
	boolean bIsGroupByItem = false;
	boolean bSelected = false;
	int mDisplayType = DISPLAY_TYPE_DEFAULT;
	
	public int mExtraDataType = -1;
	
	ArrayList<HightLight> mHightLightList = null;
		
	public ListItem(){ // for adapter use.
		mKindId = 0;
		mTextLeftTop = "";
		mTextRightTop = "";
		mTextLeftBottom = "";
		mTextRightBottom = "";
	}
	
	
	public ListItem(int kindId, String textLeftTop, String textLeftBottom, String textRightTop, String textRightBottom, int directAngle ){
		mKindId = kindId; 
		mTextLeftTop = textLeftTop;
		
		mTextRightTop = textRightTop;
		
		mTextLeftBottom = textLeftBottom;
		mTextRightBottom = textRightBottom;
		mDirectAngle =  directAngle;		
	}	
	
	public ListItem(String textLeftTop, String textLeftBottom, String textRightTop, String textRightBottom, int directAngle){ 
		this( 0, textLeftTop, textLeftBottom, textRightTop, textRightBottom, directAngle ); // set default value.
	}
	
	public ListItem(String textLeftTop){
		this( 0, textLeftTop, "", "", "", -1 );
	}
	
	/**
	 * Stores the road's angle but turns the direction display off. The row uses the cross icon,
	 * and mKindId stays at -1 because no kind is set here.
	 */
	public ListItem( VRRoadInfoN5 roadItem ){ //All VR info is road.
		mIconResourceId = R.drawable.icon_search_cross;
		mTextLeftTop = roadItem.addr;
		mTextRightTop = "";		
		mTextLeftBottom = ""; 
		mTextRightBottom = "";		
		mDirectAngle = roadItem.angle;
		bShowDirect = false;
	}
	
	public ListItem( FavItemN3 dbItem ){
		// Writes "" back into the caller's FavItemN3 for a null location or region. This keeps the
		// length checks below from failing on those fields and leaves the record changed after
		// this call.
		dbItem.location = (dbItem.location == null ) ? "" : dbItem.location;
		dbItem.region = (dbItem.region == null ) ? "" : dbItem.region;
		mKindId = dbItem.kind_index;
		mTextLeftTop = dbItem.poiName;
		// Right-top shows the distance, with dist cast to int before formatting.
		mTextRightTop = FormalString.convertEngineDistanceToKwDistance((int)dbItem.dist);
		
		
		// With basicOption 6, region is preferred and location is used when region is empty. Every
		// other option prefers location and falls back to region.
		if( dbItem.basicOption == 6 ){
			mTextLeftBottom = ( dbItem.region.length() == 0 ) ? dbItem.location : dbItem.region;
		}
		else{		
			mTextLeftBottom = dbItem.location.length() == 0 ? dbItem.region : dbItem.location;
		}
			
		
		mTextRightBottom = "";			
		mDirectAngle = dbItem.angle;
		mBrandId = dbItem.brandId;		
		
		// For basicOption 4 with a non-empty bufferString, the extra-data flag is turned on,
		// though no extra object is stored here.
		if ( dbItem.basicOption == 4 && dbItem.bufferString.length() > 0 ) showExtraData();
	}
	
	/**
	 * Unlike the other FavItemN3 constructor, this one sets no distance or angle and does not
	 * normalise nulls, and under basicOption 4 it uses kind_index as the brand id. If a field is
	 * null, the NullPointerException is caught and printed. Fields assigned before that point keep
	 * their values and the rest stay at their defaults, such as null text and -1 brand.
	 */
	public ListItem( FavItemN3 dbItem, boolean list ){
		try{						
			mKindId = dbItem.kind_index;
			mTextLeftTop = dbItem.poiName;
			mTextRightTop = "";
			mTextLeftBottom = ( dbItem.location.length() == 0 ) ? dbItem.region : dbItem.location;
			mTextRightBottom = "";		
			
			if( dbItem.basicOption == 4 && dbItem.bufferString.length() > 0 ){ 
				mBrandId = dbItem.kind_index; 
			}
		}
		catch ( NullPointerException e ){
			e.printStackTrace();
		}
	}

	public void setDirectAngle( int direct ){
		mDirectAngle = direct;
	}	
	
	public int getDirectAngle(){
		return mDirectAngle;
	}	
	
	public int getKindId(){
		return mKindId;
	}
	
	public void setTextLeftTop( String text ){
		mTextLeftTop = text;
	}
	
	public String getTextLeftTop(){
		return mTextLeftTop;
	}
	
	public String getTextLeftBottom(){
		return mTextLeftBottom;
	}
	
	public String getTextRightTop(){
		return mTextRightTop;
	}
	
	public void setTextRightTop( String textRightTop){
		mTextRightTop = textRightTop;
	}
	
	public String getTextRightBottom(){
		return mTextRightBottom;
	}
	
	public void setBrandId( int id ){
		mBrandId = id;
	}
	
	public int getBrandId(){
		return mBrandId;
	}
	
	public void hideDirect(){
		bShowDirect = false;
	}
	
	public boolean isHideDirect(){
		return !bShowDirect;
	}
	
	public void showExtraData(){
		bShowExtraData = true;
	}
	
	public boolean isShowExtraData(){
		return bShowExtraData;
	}
	
	public void setShowExtraDataFlag( boolean displayFlag ){
		bShowExtraData = displayFlag;
	}
	
	/**
	 * Also switches the extra-data flag on. Calling setShowExtraDataFlag(false) afterwards keeps
	 * the object but hides it.
	 */
	public void setExtraData( Object Obj ){
		mExtraData = Obj;
		bShowExtraData = true;
	}
	
	public Object getExtraData(){
		return mExtraData;
	}
	
	public void setExtraDataType( int type ){
		mExtraDataType = type;
	}
	
	public int getExtraDataType(){
		return mExtraDataType;
	}
	
	public void setAddress( String address ){
		mTextLeftBottom = address;
	}
	
	public void setTelphone( String telhphone ){
		mExtraTelphone = telhphone; 		
	}
	
	public String getTelphone(){
		return mExtraTelphone; 		
	}
	
	public void setDisplayType( int type ){
		mDisplayType = type;
	}
	
	public boolean isHideSecondLine(){
		return bHideSecondLine;
	}
	
	//After set eHideSecondLine, the leading left is going to gravity to center.
	public void hideSecondeLine(){
		bHideSecondLine = true;
	}
	
	public boolean isTwoLineHeight(){ //For one line need to display two line HightLight.
		return bSetTwoLinesHeight;
	}
	
	public void setTwoLineHeight(){ //For one line need to display two line HightLight.
		bSetTwoLinesHeight = true;  
	}
	
	public void setHightlight( ArrayList<HightLight> list ){
		mHightLightList = list;
	}
	
	public ArrayList<HightLight> getHightLight(){
		return mHightLightList;
	}
	
	public int getDisplayType(){
		return mDisplayType;
	}
	
	public void setHightLightPosition( int position ){
		mHightLightPosition = position;
	}
	
	public int getHightLightPosition(){
		return mHightLightPosition;
	}
	
	public int getIconResourceId(){
		return mIconResourceId;
	}
	
	public void setIconResouceId( int id ){
		mIconResourceId = id;
	}
	
	public void setDisplayMoreItem(){
		bDisplayMoreFunction = true;
	}
	
	public boolean getDisplayMoreItem(){
		return bDisplayMoreFunction;
	}
	
	public void showListNumber(){
		bShowListNubmer = true;
	}
	
	public boolean isShowListNumber(){
		return bShowListNubmer;
	}
	
	public void setIsGroupByItemForSearchList(){
		this.bIsGroupByItem = true;
	}
	
	public boolean isGroupItemForSearch(){
		return bIsGroupByItem;
	}

    public void setSelected(boolean _selected) { this.bSelected = _selected; }
    public boolean getSelected() { return this.bSelected; }

    public void toggleSelected() {
        this.bSelected = !this.bSelected;
    }
    /**
     * Returns 0 for a null list; otherwise counts the items whose selected flag is true. For
     * example, three items with one toggled gives 1.
     */
    public static int getSelectedCountOfArray(ArrayList<ListItem> _arr) {
        int selI = 0;
        if (_arr != null) {
            for (ListItem item : _arr) {
                if (item.getSelected() )  { selI++;}
            }
        }
        return selI;
    }
    /**
     * A null list is ignored.
     */
    public static void setAllSelectedToFalse(ArrayList<ListItem> _arr) {
        if (_arr != null) {
            for (ListItem item : _arr) {
                item.setSelected(false);
            }
        }
    }
}
