/*
 * Reads a prebuilt SQLite database that ships as an app asset and turns its Sure, Arapca, Meal,
 * MealAyet and MealDipnot tables into cursors, lists and view items for the screens. The page and
 * sure queries return cursors already moved to their first row. The meal builders group Meal rows
 * that share an AyetNo into one MealItem made of MealSubItem parts, then attach its footnotes, its
 * Helper spans and, when asked, the linked Arabic text with per-verse offsets. Footnote numbers
 * come from static counters held by the two fragment classes, so the order in which items are
 * built decides the numbers shown. The remaining helpers convert between sure, page, verse and
 * ordering numbers and rank text search hits.
 */
package com.ixlevo.ffandroid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.ixlevo.ffandroid.FragmentGorunumMeal;
import com.ixlevo.ffandroid.FragmentSureGorunum;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.ixlevo.ffandroid.Identities.MealAyet;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.Identities.MealSubItem;
import com.ixlevo.ffandroid.Identities.SearchItem;
import com.ixlevo.ffandroid.Identities.SureGorunumArapcaItem;
import com.ixlevo.ffandroid.Utilities.Helper;

import java.util.ArrayList;
import java.util.Date;

/**
 * SQLiteAssetHelper opens the database copied from the app's assets. Every query method here opens
 * it through getReadableDatabase, so there is no write path in this class.
 */
public class FurkanDB extends SQLiteAssetHelper  {
    Context context;
	private static FurkanDB furkanDb = null;
    /**
     * The version number goes to SQLiteAssetHelper together with the file name, so a shipped
     * database is tied to this number.
     */
    private static final int DATABASE_VERSION = 6;
    private	static final String DATABASE_NAME = "ff.db3";

	//Sureye göre meal tablosunun field adlarý
	private final String SM_TABLE = "Meal";
	private final String SM_pkSureMeal = "pkMeal";
	private final String SM_AyetNo = "AyetNo";
	private final String SM_SayfaNo = "SayfaNo";
	private final String SM_Aciklama= "isAciklama";
	private final String SM_AyetMeal = "AyetMeal";
	/**
	 * AyetMeal2 and AyetMeal3 are the two other meal text columns that Search matches alongside
	 * AyetMeal. Search ranks its hits by the AyetMeal2 text alone.
	 */
	private final String SM_AyetMealSade = "AyetMeal2";
	private final String SM_AyetMealSade2 = "AyetMeal3";
	private final String SM_AyetSira = "AyetSira";

    public FurkanDB(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
	}

    /**
     * The first time this is called in a process the static field is still null, so the stored
     * database file is deleted and the asset helper has to create it again from the asset on the
     * next open. Every call then assigns a new FurkanDB to the static field and returns it,
     * including later calls.
     */
    public static synchronized FurkanDB getDatabase(Context c){
	 	
    	//delete the database on first access so a fresh copy is used
         
    	if(furkanDb == null)
    	{
    		c.deleteDatabase(DATABASE_NAME);
    		
    	}
    	furkanDb = new FurkanDB(c);
		
		return furkanDb;
    }

    /**
     * Returns one row per sure on the given Arabic page, with the lowest and highest SureAyetNo of
     * that sure on the page. This lets a caller show, for example, "verses 5 to 12" for a sure
     * that continues from the previous page. The cursor is moved to its first row and the caller
     * has to close it. If the page has no rows, moveToFirst simply fails and an empty cursor is
     * returned.
     */
    public Cursor getArapcaSayfadakiSureler(int sayfaNo){
   	 
    	SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        
      Cursor cursor = db.rawQuery("select fkSure, SureAdiArapca, SureAdiTurkce, min(SureAyetNo) as minAyet, max(SureAyetNo) as maxAyet from Arapca inner join Sure on fkSure = pkSure where SayfaNo = ? group by fkSure, SureAdiArapca, SureAdiTurkce order " + 
               "by fkSure"
               , new String[]{String.valueOf(sayfaNo)});
      
      cursor.moveToFirst();
      return cursor;   
   }
    
    /**
     * Gives the Arabic verses of one sure on one page in SureAyetNo order, with the juz number and
     * the secde flag of each. As above, the caller receives a cursor positioned on its first row
     * and owns it.
     */
    public Cursor getArapcaSayfadakiSureAyetler(int sayfaNo, int sureNo){
      	 
    	SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      
      Cursor cursor = db.rawQuery("select SureAyetNo, AyetIcerik, AyetCuzNo,isSecde from Arapca where SayfaNo = ? and fkSure = ? order " + 
               "by SureAyetNo"
               , new String[]{String.valueOf(sayfaNo), String.valueOf(sureNo) });
     
      cursor.moveToFirst();
      return cursor;   
    }
    
    /**
     * The siralama value picks the sort column: 0 orders by pkSure, 1 by AlfabetikSira and 2 by
     * NuzulSira.
     */
    public Cursor getSureListesi(int siralama){
   	 
    	SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
         
        String sql = "select pkSure, SureAdiTurkce, AyetSayisi from Sure order by ";
         
        if(siralama==0)
        {
      	  sql += "pkSure";
      	  
        }else if(siralama==1)
        {
      	  sql += "AlfabetikSira";
        }
        else if(siralama==2)
        {
      	  sql += "NuzulSira";
        	
        }
        
      Cursor cursor = db.rawQuery(sql, null);
      cursor.moveToFirst();
      return cursor;   
   }
    
    /**
     * Lists the distinct sures whose meal rows fall on the given page, by sure number. The Arabic
     * variant above reads the Arapca table instead, so the two can page differently.
     */
    public Cursor getMealSayfadakiSureler(int sayfaNo){
        
    	SQLiteDatabase db = this.getReadableDatabase();
    	
        Cursor cursor = db.rawQuery("select distinct fkSure, SureAdiTurkce from Meal inner join Sure on fkSure = pkSure where SayfaNo = ? order by fkSure", new String[]{String.valueOf(sayfaNo)});
      
        cursor.moveToFirst();
        return cursor;   
     }

    
    /**
     * Builds one MealItem for each distinct AyetNo of the sure on the page, in AyetSira order, and
     * appends them to the list the caller passes in. It returns that same list. Each item is made
     * by getMealItemTekrar, so each one also advances the shared footnote counter for dipnotTipi.
     */
    public ArrayList<MealItem> getMealListSayfa(Context c, int sayfaNo, int sureNo, String sureAdi, ArrayList<MealItem> mealItems, boolean isRefresh, int dipnotTipi)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        Cursor cursor = db.rawQuery("select distinct AyetNo from Meal where SayfaNo = ? and fkSure = ? order by AyetSira", new String[]{String.valueOf(sayfaNo), String.valueOf(sureNo)});

        MealItem item= null;

        if (cursor.moveToFirst())
        {
            do
            {
                item = getMealItemTekrar(sayfaNo, sureNo, cursor.getString(0), sureAdi, isRefresh, dipnotTipi);

                mealItems.add(item);

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }

        return mealItems;
    }
    
    /**
     * Returns the AyetNo strings of the whole sure in AyetSira order. Those strings can be ranges
     * such as ones starting with "0-", so they are kept as text.
     */
    public ArrayList<String> getSureGorunumArray(int sureNo)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> ayetArr = new ArrayList<String>();

        Cursor cursor = db.rawQuery("select distinct AyetNo from Meal where fkSure = ? order by AyetSira", new String[]{String.valueOf(sureNo)});

        if (cursor.moveToFirst())
        {
            do
            {
           	 ayetArr.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }

        return ayetArr;
    }
    
       
    /**
     * Merges all Meal rows of one AyetNo on one page into a single MealItem. The columns are read
     * by position from select *: 0 pkMeal, 4 isAciklama, 5 to 7 the three meal texts, and 9 the
     * secde flag.
     */
    public MealItem getMealItemTekrar(int sayfaNo, int sureNo, String ayetNo, String sureAdi, boolean isRefresh, int dipnotTipi)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<MealSubItem> mealaltayet = new ArrayList<MealSubItem>();
        int ayetId = 0;
        boolean secdeFlag = false;

        //get all values for this ayet
        Cursor cursor = db.rawQuery("select * from Meal where SayfaNo = ? and fkSure = ? and AyetNo = ? order by AyetSira", new String[]{String.valueOf(sayfaNo), String.valueOf(sureNo), ayetNo});

        if(cursor.moveToFirst())
        {
            do
            {
                try{
                	
                    MealSubItem mtem = new MealSubItem();
                    mtem.setId(Integer.parseInt(cursor.getString(0)));
                   
                    // The secde flag is never reset inside the loop. For rows A (flag 0), B (flag
                    // 1) and C (flag 0), A gets no marker while B and C both get the Secde suffix,
                    // and the item as a whole is marked secde.
                    if(cursor.getInt(9) == 1)
                    secdeFlag = true;
                    
                    if(secdeFlag)
                    {
                    	 mtem.setAyetMeal(cursor.getString(5) + " **Secde** \n\r");
                         mtem.setAyetMeal2(cursor.getString(6) + " **Secde** \n\r");
                         mtem.setAyetMeal3(cursor.getString(7) + " **Secde** \n\r");
                    
                    }else
                    {                    	 
                    	 mtem.setAyetMeal(cursor.getString(5));
                         mtem.setAyetMeal2(cursor.getString(6));
                         mtem.setAyetMeal3(cursor.getString(7));
                    }
                    
                    // A row that throws, for example because pkMeal does not parse as an integer,
                    // is printed and skipped, and the rest of the rows are still merged.
                    mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                    mealaltayet.add(mtem);

                    if (!mtem.getIsAciklama())
                    {
                        // The item id ends up as the pkMeal of the last row that is not an
                        // explanation row. It stays 0 when every row is an explanation row.
                        ayetId = Integer.parseInt(cursor.getString(0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }

        MealItem mealItem = new MealItem();

        mealItem.setId(ayetId);
        mealItem.setIsSecde(secdeFlag ? 1 : 0);
        mealItem.setAyetNo(ayetNo);
        mealItem.setSureNo(sureNo);
        mealItem.setSayfaNo(sayfaNo);
        mealItem.setSureAdi(sureAdi);
        mealItem.setSayfaNo(sayfaNo);
        // Fetching the footnotes increments the static footnote counter once for each footnote
        // found, even if isRefresh is false.
        mealItem.setAyetDipnot(getMealItemDipNot(sayfaNo, sureNo, ayetNo, dipnotTipi));

        // An AyetNo of "0" or one starting with "0-" marks the sure heading entry. Such entries
        // show the title and never receive Arabic text below.
        if (mealItem.getAyetNo().equals("0") || mealItem.getAyetNo().startsWith("0-"))
        {
            mealItem.setSureBasligiGoster(true);
        }
        else
        {
            mealItem.setSureBasligiGoster(false);
        }

        mealItem.setAyetSubItem(mealaltayet);
        
        // Helper builds the spans from the finished item, so this call stays after the sub items,
        // footnote and heading flag have been set.
        mealItem.setAyetItem(Helper.setMealItemSpann(mealItem));
        

        if(isRefresh)
        {
       	 if (!ayetNo.equals("0") && !ayetNo.startsWith("0-"))
            {
                // The page number goes in as getAyetArapca's third argument. Any nonzero value
                // there keeps the normal verse separator at the end of the Arabic text.
                mealItem.setArrArapca(getAyetArapca(sureNo, ayetNo, sayfaNo));
            }
            else
            {
                mealItem.setArrArapca(null);
            }
       	 
        }
        
        return mealItem;
    	
    }

    /**
     * Groups every Meal row of a sure into one MealItem per run of equal AyetNo. It looks one row
     * ahead to see where a run ends: while the next AyetNo is the same, the row is only buffered,
     * and when it differs the buffered rows become an item.
     */
    public ArrayList<MealItem> getMealItemTekrarSureGorunum2(int sureNo, boolean isRefresh, int dipnotTipi)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<MealSubItem> mealaltayet = new ArrayList<MealSubItem>();
        ArrayList<MealItem> mealItemList = new ArrayList<MealItem>();
        MealSubItem mtem;

        String nextAyetNo = "";
        String currentAyetNo = "";

        
        Date date = new Date();
        long start = date.getTime();
        
        
        //get all rows of this sure
        Cursor cursor = db.rawQuery("select pkMeal,AyetNo,fkSure,SayfaNo,isAciklama,AyetMeal,AyetSira from Meal where fkSure = ? order by AyetSira", new String[]{String.valueOf(sureNo)});

        if(cursor.moveToFirst())
        {
            do
            {
                try{
                	
	                	boolean isTekrarlananAyet = false;
                	
                		// The peek moves the cursor forward and back again, so the do/while loop
                		// still visits each row once.
                		if (cursor.isLast()==false)
                        {
                			currentAyetNo = cursor.getString(1);

                            cursor.moveToNext();
                            nextAyetNo = cursor.getString(1);
                            cursor.moveToPrevious();
                        }
                        else
                        {                        	
                        	currentAyetNo = cursor.getString(1);
                        	// On the last row the next AyetNo is made up by appending "1" to the
                        	// current one, so it can never match and the final run is always
                        	// flushed. For AyetNo values "1", "1", "2": row 0 is buffered; row 1
                        	// sees "2", is added, and flushes an item with two parts; row 2 is
                        	// last and flushes an item with one part.
                        	nextAyetNo = currentAyetNo + "1";
                        }
                        
                        if(currentAyetNo.equals(nextAyetNo))
                        {
                        	isTekrarlananAyet = true;

                        	mtem = new MealSubItem();
                            mtem.setId(Integer.parseInt(cursor.getString(0)));
                            mtem.setAyetMeal("");
                            mtem.setAyetMeal(cursor.getString(5));
                            mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                            mealaltayet.add(mtem);
                        }

                        if (!isTekrarlananAyet)
                        {

                        	mtem = new MealSubItem();
                            mtem.setId(Integer.parseInt(cursor.getString(0)));
                            mtem.setAyetMeal("");

                            mtem.setAyetMeal(cursor.getString(5));
                            mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                            mealaltayet.add(mtem);
                            MealItem mealItem = new MealItem();
                            // The item takes the id of the first buffered row. Its page comes from
                            // the row that closes the run, so a run that crosses pages is filed
                            // under its last page.
                            mealItem.setId( mealaltayet.get(0).getId());
                            mealItem.setAyetNo(currentAyetNo);
                            mealItem.setSureNo(sureNo);
                            mealItem.setSayfaNo(Integer.parseInt(cursor.getString(3)));

                            if (mealItem.getAyetNo().equals("0") || mealItem.getAyetNo().startsWith("0-"))
                            {
                                mealItem.setSureBasligiGoster(true);
                            }
                            else
                            {
                                mealItem.setSureBasligiGoster(false);
                            }
                           
                            mealItem.setAyetSubItem(mealaltayet);
                            
                   		 	if(isRefresh)
                   		 	{
                   		 		if (!mealItem.getAyetNo().equals("0") && !mealItem.getAyetNo().startsWith("0-"))
                            	{
                                	mealItem.setArrArapca(getAyetArapca(sureNo, mealItem.getAyetNo(), mealItem.getSayfaNo()));
                            	}
                            	else
                            	{
                                	mealItem.setArrArapca(null);
                            	}
                            	
                            	
                   		 	}
                            mealItemList.add(mealItem);
                            // Clearing the buffer starts the next run empty. Without it, parts
                            // from earlier verses would be added to every later item.
                            mealaltayet.clear();
                        }
                       
                      
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }
        
        Date date2 = new Date();
		long end = date2.getTime() ;
		
        // The time the whole sure took to build is logged at error level under the "Elapsed
        // milliseconds" tag.
        Log.e("Elapsed milliseconds: " , " " + (end-start) );
        
        return mealItemList;
    }
    
    /**
     * Uses the same look-ahead grouping as getMealItemTekrarSureGorunum2, but the query is limited
     * to a single AyetNo. All rows therefore form one run, and the item is built only when the
     * last row is reached. If no row matches, it returns null.
     */
    public MealItem getMealItemTekrarSureGorunumAyet(int sayfaNo, String ayetNo,  int sureNo, boolean isRefresh, int dipnotTipi)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<MealSubItem> mealaltayet = new ArrayList<MealSubItem>();
        MealItem mealItem = null;
        MealSubItem mtem;
        String currentAyetNo = "";
        String nextAyetNo = "";
        
        //get all values for this ayet
        Cursor cursor = db.rawQuery("select pkMeal,AyetNo,fkSure,SayfaNo,isAciklama,AyetMeal,AyetSira,isSecde from Meal where fkSure = ? and AyetNo = ? order by AyetSira", new String[]{String.valueOf(sureNo),ayetNo});

        Date date = new Date();
        long start = date.getTime();
        
        if(cursor.moveToFirst())
        {
            do
            {
                try{
                	
                	boolean isSecde = false;
                	boolean isTekrarlananAyet = false;
                	// Here the secde flag is read per row and is not carried forward. Only rows
                	// flagged 1 get the " **Secde** " suffix, and the item's own flag comes from
                	// the last row.
                	isSecde = cursor.getInt(7) == 1 ? true: false;
                	
                	if (cursor.isLast()==false)
                    {
                            currentAyetNo = cursor.getString(1);
                                
                            cursor.moveToNext();
                            nextAyetNo = cursor.getString(1);
                            cursor.moveToPrevious();
                    }
                    else
                    {
                            currentAyetNo = cursor.getString(1);
                       	    nextAyetNo = currentAyetNo + "1";
                    }
                        
                    if (currentAyetNo.equals(nextAyetNo))
                    {
                        	isTekrarlananAyet = true;

                            mtem = new MealSubItem();
                            mtem.setId(Integer.parseInt(cursor.getString(0)));
                            if(isSecde)
                            {
                            	mtem.setAyetMeal(cursor.getString(5) + " **Secde** ");
                            
                            }else 
                            {
                            	mtem.setAyetMeal(cursor.getString(5));
                            }
                            
                            mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                            mealaltayet.add(mtem);
                    }

                    if (!isTekrarlananAyet)
                    {

                    	mtem = new MealSubItem();
                        mtem.setId(Integer.parseInt(cursor.getString(0)));
                        if(isSecde)
                        {
                        	mtem.setAyetMeal(cursor.getString(5) + " **Secde** ");
                        	
                        }else 
                        {
                        	mtem.setAyetMeal(cursor.getString(5));
                        }

                        mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                        mealaltayet.add(mtem);

                        mealItem = new MealItem();
                        mealItem.setId( mealaltayet.get(0).getId());
                        mealItem.setAyetNo(currentAyetNo);
                        mealItem.setSureNo(sureNo);
                        mealItem.setIsSecde(isSecde ? 1 : 0);
                        // The page number, the footnote lookup and the Arabic lookup all use the
                        // page stored on the final row, not the sayfaNo argument.
                        mealItem.setSayfaNo(Integer.parseInt(cursor.getString(3)));
                        mealItem.setSureAdi(GetSureAdi(mealItem.getSureNo()));
                        mealItem.setAyetDipnot(getMealItemDipNot(Integer.parseInt(cursor.getString(3)), sureNo, currentAyetNo, dipnotTipi));
                        
                        if (mealItem.getAyetNo().equals("0") || mealItem.getAyetNo().startsWith("0-"))
                        {
                            	mealItem.setSureBasligiGoster(true);
                        }
                        else
                        {
                            	mealItem.setSureBasligiGoster(false);
                        }
                        mealItem.setAyetSubItem(mealaltayet);
                        mealItem.setAyetItem(Helper.setMealItemSpann(mealItem));
                                                
                        if(isRefresh )
                        {
                        	if (!mealItem.getAyetNo().equals("0") && !mealItem.getAyetNo().startsWith("0-"))
                            {
                                mealItem.setArrArapca(getAyetArapca(sureNo, mealItem.getAyetNo(), mealItem.getSayfaNo()));
                            }
                            else
                            {
                                mealItem.setArrArapca(null);
                            }
                        }
                        
                         mealaltayet.clear();
                    }
                       
                    	
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }
        Date date2 = new Date();
		long end = date2.getTime() ;
        
        return mealItem;
    	
    }

    /**
     * Merges all Meal rows of one AyetNo in a sure regardless of page, so a verse split over pages
     * comes back whole. It adds no secde marker and looks the sure name up itself with GetSureAdi.
     */
    public MealItem getMealItemTekrarSureGorunum(int sayfaNo, int sureNo, String ayetNo, boolean isRefresh, int dipnotTipi)
    {
    	Date date = new Date();
    	 long start = date.getTime();
    	
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<MealSubItem> mealaltayet = new ArrayList<MealSubItem>();
        int ayetId = 0;

        //get all values for this ayet
        Cursor cursor = db.rawQuery("select * from Meal where fkSure = ? and AyetNo = ? order by AyetSira", new String[]{String.valueOf(sureNo), ayetNo});
        		
        if(cursor.moveToFirst())
        {
            do
            {
                try{
                	
                    MealSubItem mtem = new MealSubItem();
                    mtem.setId(Integer.parseInt(cursor.getString(0)));
                    mtem.setAyetMeal(cursor.getString(5));
                    mtem.setAyetMeal2(cursor.getString(6));
                    mtem.setAyetMeal3(cursor.getString(7));
                    
                    
                    mtem.setIsAciklama(cursor.getInt(4) == 1 ? true : false);

                    mealaltayet.add(mtem);

                    if (!mtem.getIsAciklama())
                    {
                        ayetId = Integer.parseInt(cursor.getString(0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }
        Date date2 = new Date();
		long end = date2.getTime() - start;
		
        // Two timings are logged: first the row loop, then the building of the item. The second
        // log line shows the build time followed by "dif1" and the loop time.
        Log.e("Elapsed milliseconds: " , " " + end);
    	date = new Date();
	   	start = date.getTime();
        MealItem mealItem = new MealItem();

        mealItem.setId(ayetId);
        mealItem.setAyetNo(ayetNo);
        mealItem.setSureNo(sureNo);
        mealItem.setSayfaNo(sayfaNo);
        mealItem.setSureAdi(GetSureAdi(mealItem.getSureNo()));
        mealItem.setSayfaNo(sayfaNo);
        mealItem.setAyetDipnot(getMealItemDipNot(sayfaNo, sureNo, ayetNo, dipnotTipi));

        if (mealItem.getAyetNo().equals("0") || mealItem.getAyetNo().startsWith("0-"))
        {
            mealItem.setSureBasligiGoster(true);
        }
        else
        {
            mealItem.setSureBasligiGoster(false);
        }
        mealItem.setAyetSubItem(mealaltayet);
        mealItem.setAyetItem(Helper.setMealItemSpann(mealItem));

      
        if(isRefresh )
        {   
        	if (!ayetNo.equals("0") && !ayetNo.startsWith("0-"))
        	{
                mealItem.setArrArapca(getAyetArapca(sureNo, ayetNo, sayfaNo));
            }
            else
            {
                mealItem.setArrArapca(null);
            }
        }
        
        date2 = new Date();
		long end2 = date2.getTime() - start;
		
        Log.e("Elapsed milliseconds: " , " " + end2 + "dif1" + end);

        
        return mealItem;

    }
        
    
    /**
     * Joins the meal verse, through the MealAyet link table, to the Arabic verses it covers,
     * skipping explanation rows. It concatenates their text and records where each verse starts
     * and ends inside the combined string.
     */
    public SureGorunumArapcaItem getAyetArapca(int sureNo, String ayetNo, int isSureGoster)
    {
        
        String arapcaAyet = "";
        ArrayList<AyetBaslangicBitis> ayetBaslangicBitisArr = new ArrayList<AyetBaslangicBitis>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor arapcac = db.rawQuery("select pkMeal, meal.AyetNo,Arapca.SureAyetNo,AyetMeal, AyetIcerik,Meal.isSecde from MealAyet inner join Meal on fkMeal = pkMeal inner join Arapca on fkArapca = pkArapca where Meal.fkSure = ?  and isAciklama = 0 and AyetNo = ?",
                new String[]{String.valueOf(sureNo), ayetNo}
        );
        
        arapcac.moveToFirst();
        
        if(arapcac.getCount() > 0)
        {
            do
            {
                String icerik = arapcac.getString(4);

                int sureAyetNo = Integer.parseInt(arapcac.getString(2));
                int isSecde = arapcac.getInt(5);

                // A fixed opening character and a newline are placed before verse 1 of every sure
                // except sures 1 and 9. Because this happens before the offsets are taken, that
                // verse's start already counts these two characters.
                if (sureAyetNo == 1 && sureNo != 1 && sureNo != 9)
                {
                	arapcaAyet += "\ufdfd" + "\n";
                }
                
                AyetBaslangicBitis ab = new AyetBaslangicBitis();
                
                // The offsets are measured before the verse is appended and do not include the
                // separator that follows. With an empty string and a 10-character first verse,
                // start is 0 and end is 10. After " XX " is added the length is 14, so the next
                // verse starts at 14.
                ab.baslangic =  arapcaAyet.length(); 
                ab.bitis = arapcaAyet.length() + icerik.length();
                ab.ayetNo = sureAyetNo;
                ab.isSecde = isSecde;
                
                ayetBaslangicBitisArr.add(ab);
                                
                // A verse with secde set to 1 gets a fixed Arabic label after it instead of the
                // "XX" separator.
                if(isSecde == 1)
                {
                	arapcaAyet += icerik + " " + "(\u0627\u0644\u0633\u062c\u062f\u0629)" + " ";
                }
                else
                {
                	arapcaAyet += icerik + " " + "XX" + " ";
                }
                

            }while (arapcac.moveToNext());

        }

        if (!arapcac.isClosed())
        {
            arapcac.close();
        }

        // When the third argument is 0, the last three characters of the trailing separator are
        // cut off and a "YY XXX" tail is appended instead. The recorded offsets stay valid because
        // they never reach into the separator.
        if (isSureGoster == 0)
        {
           arapcaAyet = arapcaAyet.substring(0, arapcaAyet.length() - 3);
           arapcaAyet += "YY" + " " + "XXX"; 
        }
     
        return new SureGorunumArapcaItem(arapcaAyet, ayetBaslangicBitisArr);

    }

    /**
     * Collects the footnotes of one verse on one page as numbered lines. A dipnotTipi of 1 counts
     * with FragmentGorunumMeal.dipnotSayisi and any other value counts with
     * FragmentSureGorunum.dipnotSayisi.
     */
    public String getMealItemDipNot(int sayfaNo, int sureNo, String ayetno, int dipnotTipi)
    {
        String dipnot = "";

        SQLiteDatabase db = this.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        Cursor cursor = db.rawQuery("select dNot.Karakter,dNot.Dipnot  from Meal ayet inner join MealDipnot dNot on ayet.pkMeal = dNot.fkMeal and ayet.sayfaNo=? and ayet.fkSure=? and AyetNo=?",
        		new String[]{String.valueOf(sayfaNo), String.valueOf(sureNo), ayetno}
        );
       
        cursor.moveToFirst();

        if (cursor.getCount() > 0)
        {
            do
            {
            	
                int karakter = cursor.getInt(0);
                String dipnotString = cursor.getString(1);
                
                if(dipnotTipi == 1)
                {
                	 // The counter is static and nothing in this class resets it, so numbering
                	 // goes on across calls. If it stands at 2 and two footnotes are found, the
                	 // result is "3.Dipnot : ..." and "4.Dipnot : ...", each on its own line, and
                	 // the counter is left at 4.
                	 FragmentGorunumMeal.dipnotSayisi++;
                     dipnot += FragmentGorunumMeal.dipnotSayisi + ".Dipnot" + " : " + dipnotString + "\n";
                }
                else
                {
                	FragmentSureGorunum.dipnotSayisi++;
               	    dipnot += FragmentSureGorunum.dipnotSayisi + ".Dipnot" + " : " + dipnotString + "\n";
                }

               
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }
       
        return dipnot;
    }
    
    /**
     * Finds Meal rows whose AyetMeal, AyetMeal2 or AyetMeal3 contains the search text, using SQL
     * LIKE with % on both sides. SQLite's default LIKE ignores case only for ASCII letters.
     */
    public ArrayList<SearchItem> Search(String search, boolean isSure)
    {
        ArrayList<SearchItem> searchItemlist = new ArrayList<SearchItem>();

        SQLiteDatabase db = this.getReadableDatabase();

        String whereclause =SM_AyetMealSade + " LIKE ? OR " + SM_AyetMealSade2 + " LIKE ? OR " + SM_AyetMeal + " LIKE ?";
        String likeArg = "%" + search + "%";
                
        Cursor c = db.query(SM_TABLE, new String[]{SM_AyetNo, "fkSure", SM_SayfaNo, SM_AyetMealSade,SM_Aciklama}, whereclause, new String[]{likeArg, likeArg, likeArg}, null, null, null);

        if (c.getCount() == 0)
        {
            if(c!=null && !c.isClosed())
            {
                c.close();
            }

            return searchItemlist;
        }

        c.moveToFirst();

        ArrayList<SearchItem> tamKelimeArr = new ArrayList<SearchItem>();
        ArrayList<SearchItem> digerArr = new ArrayList<SearchItem>();
        ArrayList<SearchItem> kelimeBasiArr = new ArrayList<SearchItem>();
        ArrayList<SearchItem> kelimeSonuArr = new ArrayList<SearchItem>();

        do
        {
            // Explanation rows and the sure heading row (AyetNo "0") are left out of the results.
            if (c.getInt(4) == 0 && !c.getString(0).equals("0"))
            {
                SearchItem si = new SearchItem();
                si.ayetno = MealAyet.Str2intArr(c.getString(0));
                si.sureno = c.getInt(1);
                si.sayfano = c.getInt(2);
                si.mealayet = c.getString(3);

                // Each hit is ranked by its AyetMeal2 text. For the search "rab", text holding "
                // rab " is a whole word, " rabbin" is a word start, "...rab " is a word end, and
                // anything else goes to the other bucket. Because contains is case-sensitive, a
                // hit that differs only in case, or that matched only in AyetMeal or AyetMeal3,
                // lands in the other bucket.
                if (si.mealayet.contains(" " + search + " "))
                {
                    tamKelimeArr.add(si);
                }
                else if (si.mealayet.contains(" " + search))
                {
                    kelimeBasiArr.add(si);
                }
                else if (si.mealayet.contains(search + " "))
                {
                    kelimeSonuArr.add(si);
                }
                else
                {
                    digerArr.add(si);
                }
            }

        } while (c.moveToNext());
        
        if(c!=null && !c.isClosed())
        {
            c.close();
        }
        // The buckets are joined in the order whole word, word start, word end, other. Inside a
        // bucket, rows keep the order the query returned them in.
        for(int i=0;i<tamKelimeArr.size();i++)
        	searchItemlist.add(tamKelimeArr.get(i));
        
        for(int i=0;i<kelimeBasiArr.size();i++)
        	searchItemlist.add(kelimeBasiArr.get(i));
        
        for(int i=0;i<kelimeSonuArr.size();i++)
        	searchItemlist.add(kelimeSonuArr.get(i));
        
        for(int i=0;i<digerArr.size();i++)
        	searchItemlist.add(digerArr.get(i));        

        return searchItemlist;
    }
    

    /**
     * Returns the Arabic page that holds the given verse of the sure, read from the first matching
     * row. If the stored value does not parse as an integer, it returns 0.
     */
    public int GetPageNo(int sureNo, int ayetNo)
    {
        int sayfaNo = 0;
        
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "select sayfano from Arapca where fkSure = " + sureNo + " and SureAyetNo = " + ayetNo;
        
        try
        {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            sayfaNo = Integer.parseInt(cursor.getString(0));
            cursor.close();
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        
        return sayfaNo;
    }
    
    /**
     * Returns the Turkish sure name for a sure number. GetPageNo and GetSureNo read a single value
     * in the same way.
     */
    public String GetSureAdi(int sureNo)
    {
        String sureAdi = "";
        
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "select SureAdiTurkce from Sure where pkSure = " + sureNo;        
        
        try
        {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            sureAdi = cursor.getString(0);
            cursor.close();
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        
        return sureAdi;
    }
    
    /**
     * Returns the sure number from the first row of the distinct sure list for the page. On a page
     * shared by several sures this is one of them.
     */
    public int GetSureNo(int sayfaNo)
    {
        int sureNo = 0;
        
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "select distinct fkSure from Arapca where SayfaNo =  " + sayfaNo;        
        
        try
        {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            sureNo = Integer.parseInt(cursor.getString(0));
            cursor.close();
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }
        
        return sureNo;
    }
    
    /**
     * Converts a verse's position among the sure's verses on the page (SayfaSureAyetSira) into its
     * SureAyetNo. GetAyetSiraSure below does the reverse.
     */
    public int GetAyetNoSure(int sureNo, int sayfaNo, int ayetSira)
    {
        int ayetNo = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select SureAyetNo from Arapca where fkSure = ? and SayfaNo = ? and SayfaSureAyetSira = ? ",new String[]{String.valueOf(sureNo), String.valueOf(sayfaNo), String.valueOf(ayetSira)});
        
        cursor.moveToFirst();

        ayetNo = Integer.parseInt(cursor.getString(0));
        cursor.close();

        return ayetNo;
    }


    public int GetAyetSiraSure(int sureNo, int sayfaNo, int ayetNo)
    {
        int ayetSira = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select SayfaSureAyetSira from Arapca where fkSure = ? and SayfaNo = ? and  SureAyetNo = ?  ",new String[]{String.valueOf(sureNo), String.valueOf(sayfaNo), String.valueOf(ayetNo)});

        cursor.moveToFirst();

        ayetSira = Integer.parseInt(cursor.getString(0));
        cursor.close();

        return ayetSira;
    }
    
    public int GetAyetSira(int sureNo, int ayetNo)
    {
        int ayetSira = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // The query counts the distinct meal AyetNo groups linked to Arabic verses 1 to ayetNo of
        // the sure. Subtracting 1 in SQL and adding 1 here gives that count back. For example,
        // verses 1, 2 and 3 linked to meal groups "1" and "2-3" give 2.
        Cursor cursor = db.rawQuery("select count(distinct meal.ayetno)-1 from mealayet inner join arapca on fkarapca = pkarapca inner join meal on pkmeal = fkmeal where arapca.fksure = ? and arapca.sureayetno <= ?" ,new String[]{String.valueOf(sureNo), String.valueOf(ayetNo)});

        cursor.moveToFirst();

        ayetSira = Integer.parseInt(cursor.getString(0)) + 1;
        cursor.close();

        return ayetSira;
    }
    
    /**
     * Adds the number of Arabic rows of lower-numbered sures on the page to the number of this
     * sure's meal groups up to the verse, minus one. For example, 4 rows of sure 2 on the page,
     * and 2 groups of sure 3 up to the verse, give 4 + 1 = 5.
     */
    public int GetAyetSiraSayfa(int sureNo, int ayetNo, int sayfaNo)
    {
        int ayetSira = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select count(fkSure)  from Arapca where SayfaNo = ? and fkSure < ?" ,new String[]{String.valueOf(sayfaNo), String.valueOf(sureNo)});
        
        cursor.moveToFirst();

        ayetSira = ayetSira + Integer.parseInt(cursor.getString(0));
        cursor.close();

        Cursor cursor2 = db.rawQuery("select count(distinct meal.ayetno)-1 from mealayet inner join arapca on fkarapca = pkarapca inner join meal on pkmeal = fkmeal where arapca.fksure = ? and arapca.sureayetno <= ? and arapca.SayfaNo = ?" ,new String[]{String.valueOf(sureNo), String.valueOf(ayetNo), String.valueOf(sayfaNo)});
        
        cursor2.moveToFirst();

        ayetSira = ayetSira + Integer.parseInt(cursor2.getString(0));
        cursor2.close();

        return ayetSira;
    }
    
    /**
     * sortType is used as a column name of Sure, such as AlfabetikSira or NuzulSira. The method
     * returns the pkSure whose value in that column equals the number passed. For example,
     * ("NuzulSira", 5) gives the sure that is fifth in NuzulSira order.
     */
    public int GetDizilisSira(int sureNo, String sortType)
    {
        int pkSure = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select pkSure from Sure where " + sortType + " = " + sureNo ,null);

        cursor.moveToFirst();

        pkSure = Integer.parseInt(cursor.getString(0));
        cursor.close();

        return pkSure;
    }
       
}
