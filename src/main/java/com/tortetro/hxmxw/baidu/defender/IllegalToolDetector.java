/*
 * Reports whether any running app process or service has a name found in a set of listed names.
 * The constructor fills the set from a built-in space-separated list through setList, which can
 * later replace that set. At the BlueStacks check level, setList also adds the BlueStacks home
 * package. getRunningTool scans running app processes first and running services second, and
 * returns the first matching name or null. Both public methods are synchronized on the instance,
 * so replacing the list never interleaves with a scan.
 */
package com.tortetro.hxmxw.baidu.defender;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class IllegalToolDetector {
	///////////////////////////////////////////////////
	// Global types
	///////////////////////////////////////////////////
	
	public static final int CHK_LEVEL_NONE = 0;	// no check
	/**
	 * m_checkLevel is only compared against CHK_LEVEL_WITH_BLUESTACKS in this class, so
	 * CHK_LEVEL_NONE and this level lead to the same behaviour here.
	 */
	public static final int CHK_LEVEL_WITHOUT_BLUESTACKS = 1;	// check list of illegal tool, without BlueStacks
	/**
	 * The value is 3 rather than 2, and only this exact value adds the BlueStacks home package.
	 */
	public static final int CHK_LEVEL_WITH_BLUESTACKS = 3;	// check list of illegal tool, with BlueStacks
	
	
	///////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////
	// separator for illegal tool list in string
	private static final String SEP_LIST = " ";
	
	/**
	 * Added to the set by setList only when m_checkLevel equals CHK_LEVEL_WITH_BLUESTACKS.
	 */
	private static final String PKG_NAME_BLUE_STACK_HOME = "com.bluestacks.home";
	
	
	///////////////////////////////////////////////////
	// Member variable
	///////////////////////////////////////////////////
	// check level
	private int m_checkLevel;
		
	// context
	private Context m_context;
	
	// list of illegal tool
	private HashSet<String> m_setIllegalTools;
	
	
	///////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////
	/*
	 * constructor
	 */
	public IllegalToolDetector(Context ctx, int checkLevel) {
		m_context = ctx;
		// Must be assigned before the setList call below, which reads it to decide whether to add
		// the BlueStacks entry.
		m_checkLevel = checkLevel;
		
		Log.d("IllegalToolDetector", "set initial value!!!");
		// Fills the set from the built-in list, so getRunningTool can scan straight after
		// construction with no further setList call.
		setList(getDefaultIllegalToolList(), "0000");
	}
		
	
	///////////////////////////////////////////////////
	// Interface function
	///////////////////////////////////////////////////
	/*
	 * set tool list, 
	 */
	public synchronized void setList(String strList, String strHashValue) {
		// A null list keeps the previous set, but the BlueStacks entry is still added to it below
		// when the level calls for it.
		if (strList != null) {
			// set list in string format
			String[] slist = strList.split(SEP_LIST);
			// The separator is a single space, so two spaces in a row produce an empty entry. For
			// example, "a b  c" splits into "a", "b", "" and "c", and the set then holds an empty
			// string. An empty input string gives one empty entry.
			if (slist != null && slist.length > 0) {
				// A fresh set replaces the old one, so names from earlier calls are dropped,
				// including a BlueStacks entry that is re-added below. Duplicate names collapse
				// into one entry.
				m_setIllegalTools = new HashSet<String>();
				Collections.addAll(m_setIllegalTools, slist);
			}
		}
		// Runs on every call, whether or not the list changed. Adding a name the HashSet already
		// holds leaves it unchanged.
		if(m_checkLevel == CHK_LEVEL_WITH_BLUESTACKS) m_setIllegalTools.add(PKG_NAME_BLUE_STACK_HOME);
	}
	
	/*
	 * check list of tools
	 */
	public synchronized String getRunningTool() throws FileNotFoundException {
		// check for tool
		if (m_context == null || m_setIllegalTools == null) throw new FileNotFoundException();
		
		// get running process
		ActivityManager am = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Names are compared exactly, so a process name with a suffix after a colon matches only
		// when that full form is listed, as with the ":billing" entry in the default list.
		List<ActivityManager.RunningAppProcessInfo> appInfo = am.getRunningAppProcesses();
		// At most 200 services are returned, so a listed service beyond that count is not seen.
		List<ActivityManager.RunningServiceInfo> serviceInfo = am.getRunningServices(200);
		
		// Processes are checked before services, so when both match, the process name is returned.
		for (ActivityManager.RunningAppProcessInfo info : appInfo) {
			// check for illegal tool
		    if (m_setIllegalTools.contains(info.processName)) {    	
		    	return info.processName;
		    }
		}
		for (ActivityManager.RunningServiceInfo info : serviceInfo) {
			// RunningServiceInfo.process names the process that hosts the service, so the same set
			// of names serves both scans.
			if(m_setIllegalTools.contains(info.process)) return info.process;
		}
		// Null means no listed name is running. A missing context or set is reported through the
		// FileNotFoundException above instead.
		return null;
	}
	
	///////////////////////////////////////////////////
	// Private functions
	///////////////////////////////////////////////////
	/*
	 * default list of illegal tools
	 */
	private String getDefaultIllegalToolList() {
		// Built as one string in the format setList splits: no entry may contain a space, and
		// exactly one space must separate neighbouring entries.
		String strTools = "";
		
		// without Bluestacks
		strTools += "A1.aqua.gg a20121102.aqua.gg aa.ss.dd ab20121208.aqua.qq abc20121103.aqua.gg ace20121107.aqua.gg akdf.kd4.kda alen.aqua.gg An.dro.meda arc12.sjw.arc asc2rf12ss.code.all bc20121105.aqua.gg bc20121129.aqua.qq biz.bokhorst.xprivacy bp1108.fuq.gg bro.wnie.all brom.wniem.all Brownie0.aqua.gg byungsin.ssekki.kkk c20121103.aqua.gg cat03apk.aqua.gg cat04moapk.aqua.gg cat051apmok.aqua.gg cbb20121105.aqua.gg cc.cz.madkite.freedom cc.madkite.freedom ckdssa.code.all cn.luomao.gamekiller cn.maocai.game cn.maocai.gameki11er cn.maocai.gamekiller cn.mc.aaa cn.mc.sq cn.mc1.sq co.kr.fuckingdetect com.android.framework.lte com.android.framework.mms com.android.framework.play com.android.framework.skt com.android.framework.start com.android.ggjb com.android.xxx com.aqua.gameguardian com.asqwevvghzxz.gameguardian com.cih.game com.cih.game_cih com.cih.gamecih com.cih.gamecih2 com.conquest.gameguardian com.cooperation.gameguardian com.cygery.repetitouch.pro com.DaxHax.DaxAttack_AE com.devadvance.rootcloak com.duly.game_cih com.formyhm.hideroot com.google.android.gg com.google.android.kkk com.google.android.xyz com.net.bank com.playgoogle.battle com.playgoogle.com com.playgoogle.framwork com.playgoogle.gamevill com.playgoogle.police com.playgoogle.redmedusa com.playgoogle.yahoo com.psychophysiologist.gameguardian com.qfsbnxxzff.gameguardian com.schizophrenia.gameguardian com.x0.strai.frep com.x0.strai.frepkey cris.jeong.samsung cris2.jeong2.samsung2 daxatk.rost.bbaa de.robv.android.xposed.installer dev.code.all devv.codee.alll distro.aqua.gg dodo.spo.kkkk doll.coll.aoll dong.tan.dae DPCross.code.all dragoner.june.jj duly.make.cheat eun.jung.jjang feel.aqua.gg gamebil.fuck.you gamevil.aqua.gg gamewhot.aqua.gg ggma.skdml.djflsdo GOnG.YOu.yung gor47.zet.zizp Goung.You.Yunf hi.you.sexy hp20121118.aqua.qq hp20121206.aqua.qq idv.aqua.bull idv.aqua.bulldog jerry.g2uar.dian jerry.gu3ar.dian jerry.guar.dian jervr6y.guar.dian jev5rry.guar.dian jhkkgk1233.aqua.gg jhuytgg1233.aqua.gg jhuytgg1233.aqua.gg jukbbang.mazle.rago kakao.angbery.gamga kakao.angbery.psy kakao.cafe.coffee kakao.naver.yahoo kamo.angbery.gamga kieeeddvv1.kieeeddvvg2.sadasdasd kimjjhh.ss.dd kirino.oreimo.guardian kkarz12.aqua.gg koalra.aqua.gg lf.cafe.forum lg.min.cris lIlI11lllIIllIII.code.all love.cris.jeong love.for.you love88.love.qq lyout.fire.kk lyout.one.aa m.b.c5 mak.ddung.version2 maozhu3.aqua.gg maozhu4.aqub.gg maozhu7.aque.gg mbc.g.j mbc.sbs.kbs mcksie.aqua.gg michin.nom.nun mommom.pusan.korea mon.blue.warcat203 mon.blue.warcat310 mon.blue.warcat320 mon.blue.warcat331 mon.blue.warcat332 mon.blue.warcat340 mon.blue.warcat400 mon.blue.warcat500 mon.blue.warcat510 mon.blue.warcat520 mon.blue.warcat521 mor.ning.bank mor.ning.cafe morning.coffee.cafe mr.big.stuff mr.sai.stuff n11agne.aqua.qq n1a7ge.aqua.qq n2a0ge.aqua.qq n6agne.aqua.qq na12gne.aqua.qq na1g9e.aqua.qq na2g1e.aqua.qq na7gne.aqua.qq nag8ne.aqua.qq nagn14e.aqua.qq nagn9e.aqua.qq nagne.aqua.qq nagne10.aqua.qq nagne3.aqua.qq nagne4.aqua.qq nagne5.aqua.qq net.com.bank net.d2dynoaqua.bank net.d2dynoaqua.battle net.d2dynoaqua.cc net.d2dynoaqua.ccxz net.d2dynoaqua.com net.d2dynoaqua.dd net.d2dynoaqua.ddyz net.d2dynoaqua.ee net.d2dynoaqua.eey net.d2dynoaqua.ff net.d2dynoaqua.ffyz net.d2dynoaqua.framwork net.d2dynoaqua.gamevill net.d2dynoaqua.gg net.d2dynoaqua.naver net.d2dynoaqua.police net.d2dynoaqua.pp net.d2dynoaqua.ppyz net.d2dynoaqua.qc5cxz net.d2dynoaqua.qq net.d2dynoaqua.qqxz net.d2dynoaqua.redmedusa net.d2dynoaqua.ss net.d2dynoaqua.ssxz net.d2dynoaqua.ws3sxz net.da.nga net.daum.aa net.daum.qq net.emple.help net.enterzz.gg net.gameguardian.plus net.korea.aa net.korea.bb net.net.net net.q3dynoaqua.framwork net.q3dynoaqua.q5aqxz net.q3dynoaqua.q5ffxz net.q3dynoaqua.q5pxz net.q3dynoaqua.redmedusa net.q3dynoaqua.redmedusa net.startrexintodarkness.gg OhRedKisa.aqua.gg org.aqua.gg org.dax.attack org.game.master org.h1 org.hax.atk org.sbtools.gamehack org.sbtools.gamespeed park.geon.ju pl.aqua.gameguardian present.for.u qkd.rhkd.wnl qkd2.rhkd2.wnl2 qor47.zet.zzip qorehf01.dnrpa730.Wkd19 regular.aqua.gg rhr.aqua.gg rme.odu.skdml.djflsdo rmeodu.skdml.djflsdo rony.rony1004.rony1901 S0.aqua.gg S020121031.aqua.gg sa30121125.aqua.qq sddwer12338.aqua.gg sgk.aqua.gg shinhan.bank.cris shx.undetectable.hahaha sinna.code.all sinnanahiihi.code.all sinnandagolyo.code.all sinnayooyo.code.all sjfmfgi.code.all sksms.wkdus.dlsdlek sky.aqua.gg so.aqua.gg soul.ss.dd soulk.ss.dd ss20121112.aqua.gg ss20121122.aqua.qq star1764.aqua.gg stroydc.code.all stzortws01.aqua.gg stzortws02a.aqua.gg stzortws03ab.aqua.gg sub.love.in tae.phg.dreamingv1 test.aqua.gg tiger20121110.aqua.gg tqtweqr.aqua.gg tree.cross.lott tw3k1as.aqua.gg vs20121111.aqua.gg wbjs4125.aqua.qq wjrhfl.aqua.gg wmr05237.free.gg wmr05237.free2.gg wmr05237w.ffree2.gg xy20121113.aqua.gg xy20121127.aqua.qq xyz20121106.aqua.gg yjy.aqua.gg you.so.good zaa111.aqua.gg zab211.aqua.gg org.creeplays.hack org.creeplays.hack:billing com.wood.table com.skgames.traffikrider com.skype.ralder com.xmodgame pl.Nyki.DaX com.xxAssistant";
		
		// The BlueStacks home package is not in this string; it enters the set only through
		// setList at the BlueStacks check level.
		return strTools;
	}
	
}
