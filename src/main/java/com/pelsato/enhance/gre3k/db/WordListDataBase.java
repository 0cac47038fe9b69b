/*
 * Reads rows of the SQLite wordlist table and turns them into WordListInfo objects, or into single
 * numbers such as the smallest or largest id of a unit. Each public method opens its own handle
 * through CreateDB, runs one or more rawQuery calls, copies cursor columns into fresh objects, and
 * closes its cursors and the database before returning, so no call depends on an earlier one. The
 * custom-range methods share one pattern: the start (list, unit) pair is resolved to its smallest
 * id, the end pair to its largest id, and every row whose id lies between the two forms the range.
 * That pattern takes ids to rise with list and unit. Lookups that match nothing give 0, an empty
 * list or a WordListInfo left at its defaults, never null.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class WordListDataBase {

	/**
	 * Each method that returns a list assigns a new ArrayList here before filling it, so a list
	 * handed to a caller earlier is not cleared or refilled by a later call.
	 */
	private ArrayList<WordListInfo> wordList;
	private Context context=null;
	/**
	 * Opened at the top of every query method and closed before it returns; between calls it
	 * refers to a closed database and is never reused.
	 */
	private SQLiteDatabase database=null;
	
	/**
	 * Shared instance handed out by getInstance; the constructor stays public, so an object built
	 * with new is separate from this one.
	 */
	private static WordListDataBase mInstance = null;
	
	public WordListDataBase(Context context){
		this.context = context;
	}
	
	/**
	 * Creates the shared instance on first use; later calls keep that instance but swap in the
	 * given context, so every query after that opens the database through the newest context.
	 */
	public static WordListDataBase getInstance(Context context){
		
		if ( mInstance == null ) {
			mInstance = new WordListDataBase( context );
		} else {
			mInstance.context = context;
		}
		return mInstance;
	}

	/**
	 * Fills only id, list, unit and content, leaving the other WordListInfo fields at their
	 * defaults; rows come in ascending id order.
	 */
	public ArrayList<WordListInfo> getAllWordListInfo()
	{	
		wordList = new ArrayList<WordListInfo>();
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=database.rawQuery("SELECT * FROM wordlist order by id asc", null);
		// The count check keeps an empty table from reaching moveToFirst, so an empty table yields
		// an empty list.
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return wordList;
	}
	
	/**
	 * A unit of 0 selects the whole list, for example list=3, unit=0 runs "where list=3 order by
	 * id"; any other unit, such as list=3, unit=2, adds "and unit=2" and has no ORDER BY, so rows
	 * come in whatever order SQLite returns. Every column except luanxu is copied.
	 */
	public ArrayList<WordListInfo> getWordListInfo(int list,int unit)
	{
		wordList = new ArrayList<WordListInfo>();
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=null;
		if(unit==0)
		{
			cursor=database.rawQuery("SELECT * FROM wordlist where list="+list+" order by id", null);
		}else{
			cursor=database.rawQuery("SELECT * FROM wordlist where list="+list+" and unit="+unit, null);
		}
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return wordList;
	}
	
	/**
	 * The argument is matched against the luanxu column, not the unit column, and the rows come
	 * back sorted by id; unlike getWordListInfo this also copies luanxu.
	 */
	public ArrayList<WordListInfo> getRandomWordListInfo(int unit)
	{
		wordList = new ArrayList<WordListInfo>();
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=null;
		cursor=database.rawQuery("SELECT * FROM wordlist where luanxu="+unit+" order by id", null);
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
				oneWord.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return wordList;
	}
	
	/**
	 * A max() aggregate with no GROUP BY always gives exactly one row, so the loop runs once and
	 * the result comes from the cursor, not from the initial 0.
	 */
	public int getMaxUnit(int list)
	{
		int maxUnit = 0;
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=database.rawQuery("select max(unit) from wordlist where list="+list, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				// the only column is max(unit)
				maxUnit = cursor.getInt(0);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return maxUnit;
	}
	
	/**
	 * The column is looked up by the text "min(id)", the name SQLite gives an unaliased aggregate,
	 * so adding an alias to the select would mean changing this name as well.
	 */
	public int getMinId2Unit(int list,int unit)
	{
		int minId = 0;
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=database.rawQuery("select min(id) from wordlist where list="+list+" and unit = "+unit, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				minId = cursor.getInt(cursor.getColumnIndex("min(id)"));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return minId;
	}
	
	/**
	 * Mirrors getMinId2Unit with max(id); the lookup name "max(id)" is tied in the same way to the
	 * exact select text.
	 */
	public int getMaxId2Unit(int list,int unit)
	{
		int maxId = 0;
		database= new CreateDB(context).openGREWordDatabase();
		Cursor cursor=database.rawQuery("select max(id) from wordlist where list="+list+" and unit = "+unit, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				maxId = cursor.getInt(cursor.getColumnIndex("max(id)"));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return maxId;
	}
	
	/**
	 * Unlike the other lookups the value is passed as a bound argument; String.valueOf turns a
	 * null content into the text "null", which is then matched as a word. When several rows share
	 * the content the loop overwrites the same object, so the last row wins; no match returns a
	 * WordListInfo at its defaults.
	 */
	public WordListInfo getOneWordInfoByContent(String content)
	{
		database= new CreateDB(context).openGREWordDatabase();
		
		WordListInfo oneWord=new WordListInfo();
		Cursor cursor=database.rawQuery("SELECT * FROM wordlist where content= ?", new String[] { String.valueOf(content) });
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return oneWord;
	}

	/**
	 * Same mapping as getOneWordInfoByContent but keyed by id; an id with no row gives a default
	 * WordListInfo rather than null.
	 */
	public WordListInfo getOneWordInfo(int id) {
		database = new CreateDB(context).openGREWordDatabase();

		WordListInfo oneWord = new WordListInfo();
		Cursor cursor = database.rawQuery("SELECT * FROM wordlist where id=" + id, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return oneWord;
	}
	
	
	/**
	 * Runs one id query per record on a single open database. The result has one entry per input
	 * record, in input order, so index i in the output matches index i in the input even when that
	 * id has no row; an empty input gives an empty list.
	 */
	public ArrayList<WordListInfo> getRecordWordListInfo(ArrayList<WordRecordEntity> unknowlist)
	{
		wordList = new ArrayList<WordListInfo>();
		database= new CreateDB(context).openGREWordDatabase();
		for (int i = 0; i < unknowlist.size(); i++) {
			WordListInfo oneWord=new WordListInfo();
			Cursor cursor=database.rawQuery("SELECT * FROM wordlist where id="+unknowlist.get(i).getWordid(), null);
			if (cursor != null && cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) 
				{
					oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
					oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
					oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
					oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
					oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
					oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
					oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
					oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
					oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
					oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
					oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
					cursor.moveToNext();
				}
			}
			// Added outside the if so that a missing id still takes its position, as a default
			// WordListInfo.
			wordList.add(oneWord);
			cursor.close();
		}
		database.close();
		return wordList;
	}
	
	/*id拿去查*/
	public ArrayList<WordListInfo> getRecordWordList(List<WordRecordEntity> unknowlist, int type)
	{
		// Same per-record lookup as getRecordWordListInfo; a type of 1 also marks each found word
		// as collected, and any other type leaves that flag at its default.
		wordList = new ArrayList<WordListInfo>();
		database = new CreateDB(context).openGREWordDatabase();
		for (int i = 0; i < unknowlist.size(); i++) {
			WordListInfo oneWord=new WordListInfo();
			Cursor cursor=database.rawQuery("SELECT * FROM wordlist where id="+unknowlist.get(i).getWordid(), null);
			if (cursor != null && cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) 
				{
					oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					oneWord.setContent(cursor.getString(cursor.getColumnIndex("content")));
					oneWord.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
					oneWord.setComplet(cursor.getString(cursor.getColumnIndex("complet")));
					oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
					oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
					oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
					oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
					oneWord.setModel(cursor.getString(cursor.getColumnIndex("model")));
					oneWord.setPhonetic(cursor.getString(cursor.getColumnIndex("phonetic")));
					oneWord.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
					oneWord.setEnglish(cursor.getString(cursor.getColumnIndex("english")));
					// Set inside the row loop, so a record whose id has no row is added unflagged
					// even when type is 1.
					if (type==1) {//收藏
						oneWord.setCollect(1);
					}
					cursor.moveToNext();
				}
			}
			wordList.add(oneWord);
			cursor.close();
		}
		database.close();
		return wordList;
	}

	/************************ 以下为for自定义背诵的接口 ************************/
	
	/*返回开始的ID*/
	public int getOptionalStartId(int startList, int startUnit){
		// Returns the smallest id in the given list and unit, the first word of a custom range; 0
		// when no row matches.
		int startId = 0;
		database= new CreateDB(context).openGREWordDatabase();
		
		Cursor cursor=database.rawQuery("select * from wordlist where list=" + startList +
				" and unit=" + startUnit +" order by id asc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				startId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return startId;
	}
	
	/*返回结束的ID*/
	public int getOptionalEndId(int endList, int endUnit){
		// Returns the largest id in the given list and unit, the last word of a custom range; 0
		// when no row matches.
		int endId = 0;
		
		database= new CreateDB(context).openGREWordDatabase();
		
		Cursor cursor=database.rawQuery("select * from wordlist where list=" + endList +
				" and unit=" + endUnit +" order by id desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				endId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return endId;
	}
	
	/*返回 之间的总单词数*/
	
	public int getOptionalCount(int startList, int startUnit, int endList, int endUnit){
		// Resolves both ends on one open database and subtracts, counting both end rows, so ids
		// are taken as contiguous: a start id of 101 and an end id of 350 give 350 - 101 + 1 =
		// 250. A pair that matches no row leaves its id at 0; with start 101 and no end match the
		// result is 0 - 101 + 1 = -100.
		int startId = 0;
		int endId = 0;
		database = new CreateDB(context).openGREWordDatabase();

		Cursor cursor=database.rawQuery("select * from wordlist where list=" + startList +
				" and unit=" + startUnit +" order by id asc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				startId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		// The second lookup reuses the same variable once the first cursor has been closed.
		cursor.close();
		cursor=database.rawQuery("select * from wordlist where list=" + endList +
				" and unit=" + endUnit +" order by id desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				endId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		// 包括最后一个
		return endId - startId + 1;
	}
	
	/**
	 * 自定义背诵，返回第几页的10个单词，单词按照随机序列排列
	 * 
	 * @param index
	 *            自定义背诵，第几页的10个单词。1表示第一页。
	 * @return
	 */

	public ArrayList<WordListInfo> getOptionalWordListByLuanxu(int startList,int startUnit,int endList,int endUnit,int index) {
		// Resolves the range ends as getOptionalCount does, then reads one page of ten rows from
		// that id range in luanxu order; all three queries run on the same open database.
		int startId = 0;
		int endId = 0;
		wordList = new ArrayList<WordListInfo>();
		
		database= new CreateDB(context).openGREWordDatabase();
		
		Cursor cursor=database.rawQuery("select * from wordlist where list=" + startList +
				" and unit=" + startUnit +" order by id asc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				startId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		cursor=database.rawQuery("select * from wordlist where list=" + endList +
				" and unit=" + endUnit +" order by id desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				endId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		// The page goes into LIMIT offset,count, with SQLite evaluating the product: index 3
		// builds "limit 10*2,10", skipping 20 rows and giving the 21st to 30th. Index 1 gives
		// offset 0, a last page may be short, and a page past the end is empty.
		cursor = database.rawQuery("select * from wordlist where id>=" + startId
				+ " and id<=" + endId + " order by luanxu asc limit 10*"
				+ (index - 1) + ",10", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor
						.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor
						.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor
						.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor
						.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor
						.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor
						.getColumnIndex("english")));
				oneWord.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		// Returns the list just filled; this.wordList is the same field the other methods assign.
		return this.wordList;
	}

	/**
	 * 自定义背诵，返回第几页的100个单词，单词按照随机序列排列
	 * 
	 * @param index
	 *            第几页，1表示第一页。
	 * @return
	 */
	public ArrayList<WordListInfo> getOptionalWordListByLuanxu100(int startList,int startUnit,int endList,int endUnit,int index) {
		// Same as getOptionalWordListByLuanxu but with pages of 100 rows, still ordered by luanxu.
		int startId = 0;
		int endId = 0;
		wordList = new ArrayList<WordListInfo>();
		
		database= new CreateDB(context).openGREWordDatabase();
		
		Cursor cursor=database.rawQuery("select * from wordlist where list=" + startList +
				" and unit=" + startUnit +" order by id asc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				startId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		cursor=database.rawQuery("select * from wordlist where list=" + endList +
				" and unit=" + endUnit +" order by id desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				endId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		// With index 2 this builds "limit 100*1,100", skipping 100 rows and returning the 101st to
		// 200th in luanxu order.
		cursor = database.rawQuery("select * from wordlist where id>=" + startId
				+ " and id<=" + endId + " order by luanxu asc limit 100*"
				+ (index - 1) + ",100", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor
						.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor
						.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor
						.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor
						.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor
						.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor
						.getColumnIndex("english")));
				oneWord.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return this.wordList;
	}
	
	/**
	 * 自定义背诵中，正常背诵，返回第几页的100个单词
	 * 
	 * @param index
	 *            自定义背诵，第几页的100个单词。1表示第一页。
	 * @return
	 */
	public ArrayList<WordListInfo> getOptionalWordList100(int startList,int startUnit,int endList,int endUnit,int index) {
		// Same range and page size as getOptionalWordListByLuanxu100, but ordered by id, so pages
		// follow stored order; luanxu is still copied into each word.
		int startId = 0;
		int endId = 0;
		wordList = new ArrayList<WordListInfo>();
		
		database= new CreateDB(context).openGREWordDatabase();
		
		Cursor cursor=database.rawQuery("select * from wordlist where list=" + startList +
				" and unit=" + startUnit +" order by id asc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				startId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		cursor=database.rawQuery("select * from wordlist where list=" + endList +
				" and unit=" + endUnit +" order by id desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				endId = cursor.getInt(cursor.getColumnIndex("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		// With start id 101, end id 350 and contiguous ids, index 3 skips 200 rows and returns ids
		// 301 to 350, only 50 words, as the final page.
		cursor = database.rawQuery("select * from wordlist where id>=" + startId
				+ " and id<=" + endId + " order by id asc limit 100*"
				+ (index - 1) + ",100", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WordListInfo oneWord = new WordListInfo();
				oneWord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				oneWord.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				oneWord.setSimple(cursor.getString(cursor
						.getColumnIndex("simple")));
				oneWord.setComplet(cursor.getString(cursor
						.getColumnIndex("complet")));
				oneWord.setFast(cursor.getString(cursor.getColumnIndex("fast")));
				oneWord.setList(cursor.getInt(cursor.getColumnIndex("list")));
				oneWord.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
				oneWord.setOrder(cursor.getInt(cursor.getColumnIndex("order")));
				oneWord.setModel(cursor.getString(cursor
						.getColumnIndex("model")));
				oneWord.setPhonetic(cursor.getString(cursor
						.getColumnIndex("phonetic")));
				oneWord.setChinese(cursor.getString(cursor
						.getColumnIndex("chinese")));
				oneWord.setEnglish(cursor.getString(cursor
						.getColumnIndex("english")));
				oneWord.setLuanxu(cursor.getInt(cursor.getColumnIndex("luanxu")));
				wordList.add(oneWord);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return this.wordList;
	}
}
