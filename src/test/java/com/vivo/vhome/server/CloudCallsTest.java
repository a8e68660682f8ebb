package com.vivo.vhome.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.devicescan.bean.WifiScanRuleBean;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MsgOverview;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.server.response.AccountInfoResponse;
import com.vivo.vhome.server.response.AtomicDeviceStatusRes;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.MallUrlBean;
import com.vivo.vhome.server.response.OperationCardCategoryRes;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SignInfo;
import com.vivo.vhome.server.response.StoreSearchResponse;
import com.vivo.vhome.utils.MessageSyncUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/** The cloud calls that answer from what the servers' stand-in keeps, through RequestHelper; wrong ids get the server's error. */
@RunWith(RobolectricTestRunner.class)
public class CloudCallsTest {

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void catalogueListsKindsAndUnchangedVersionKeepsLocal() throws Exception {
        // A phone of the maker's brand: the catalogue's products are all for it.
        SharedPreferencesUtils.putString3("brand", "vivo");
        ServerStandIn.add("products", json("{kind:'light',className:'Lamp',productId:'p1',productName:'Lamp',"
                + "productEnName:'Lamp',category:'c',series:'s',typeRefId:3,manufacturerId:'m1',manufacturerName:'M'}"));
        ServerStandIn.add("products", json("{kind:'sensor',className:'Door',productId:'p2',productName:'Door',"
                + "productEnName:'Door',category:'c',series:'s',typeRefId:4,manufacturerId:'m1',manufacturerName:'M'}"));
        ArrayList<DeviceInfo> products = new ArrayList<>();
        assertEquals(200, code(cb -> RequestHelper.queryProducts(products, cb)));
        assertEquals(2, products.size());
        assertEquals("sensor", products.get(1).getKind());
        // The version is now held: the server answers 400 (keep the local catalogue), read as local data.
        assertEquals(200, code(cb -> RequestHelper.queryProducts(new ArrayList<>(), cb)));
    }

    @Test
    public void atomicCardShowsAndSwitchesItsDevices() throws Exception {
        ServerStandIn.add("device", json("{deviceId:1,deviceName:'Lamp'}"));
        ServerStandIn.add("device", json("{deviceId:2,deviceName:'Fan'}"));
        assertEquals(200, code(cb -> RequestHelper.addAtomicDevice(Arrays.asList(1L, 2L), 5, cb)));
        Object[] status = result(cb -> RequestHelper.queryAtomicDeviceStatus(5, cb));
        assertEquals(2, ((AtomicDeviceStatusRes) status[1]).getData().size());
        assertEquals(200, result(cb -> RequestHelper.atomicDevicePowerControl(5, "2", true, cb))[0]);
        ArrayList<DeviceInfo> all = new ArrayList<>();
        assertEquals(200, code(cb -> RequestHelper.queryDeviceStatus("open-1", "token-1", all, cb)));
        assertEquals("on", all.get(1).getPowerState());
        assertEquals(404, result(cb -> RequestHelper.atomicDevicePowerControl(5, "3", true, cb))[0]);
    }

    @Test
    public void storeSearchFindsGoodsOrRecommends() throws Exception {
        ServerStandIn.add("mall", json("{productName:'Smart lamp',productId:'1'}"));
        ServerStandIn.add("mall", json("{productName:'Robot',productId:'2',hotSale:1}"));
        StoreSearchResponse found = (StoreSearchResponse) value(cb -> RequestHelper.queryStoreSearch(1, 10, "lamp", cb::accept));
        assertEquals("1", found.data.getType());
        assertEquals("Smart lamp", found.data.getList().get(0).getProductName());
        StoreSearchResponse none = (StoreSearchResponse) value(cb -> RequestHelper.queryStoreSearch(1, 10, "tv", cb::accept));
        assertEquals("2", none.data.getType());
        assertEquals("Robot", none.data.getList().get(0).getProductName());
    }

    @Test
    public void sceneSupportListsEachDevicesFunctions() throws Exception {
        ServerStandIn.add("functions", json("{deviceId:11,functions:[{propertyName:'power'}]}"));
        ServerStandIn.add("functions", json("{deviceId:12,functions:[{propertyName:'brightness'}]}"));
        ResponseSceneSupport support = (ResponseSceneSupport) value(cb -> RequestHelper.querySceneSupport("open-1", "token-1", cb::accept));
        assertEquals(2, support.getData().size());
        assertEquals("power", support.getData().get(0).getFunctions().get(0).getPropertyName());
    }

    @Test
    public void favouritesKeepACollectedCard() throws Exception {
        ServerStandIn.add("card", json("{cardId:9,title:'Tea',showTab:1}"));
        assertEquals(200, ((BaseDataResponse<?>) value(cb -> RequestHelper.reportActionType3(9, cb::accept))).getCode());
        RequestHelper.RequestResult<?> cards = (RequestHelper.RequestResult<?>) value(cb ->
                RequestHelper.queryOperationCard(cb::accept, 1, "open-1", "token-1"));
        assertEquals(1, ((com.vivo.vhome.db.OperationCardInfo) cards.data.get(0)).getCollected());
        assertEquals(404, ((BaseDataResponse<?>) value(cb -> RequestHelper.cancelCollects(
                Collections.singletonList(77), cb::accept))).getCode());
    }

    @Test
    public void scanRulesComeFromTheKeptConfig() throws Exception {
        ServerStandIn.add("configs", json("{type:'wifi',version:2,fileName:'wifi_scan_rule.xml',"
                + "content:'<Rules><Rule vivoManufacturerCode=\"m1\" mainregex=\"lamp_.*\"></Rule></Rules>'}"));
        ScanConfigManager.getInstance().checkAllConfigs("open-1", "token-1");
        java.util.List<WifiScanRuleBean> rules = null;
        for (int i = 0; i < 100 && (rules == null || rules.isEmpty()); i++) {
            Thread.sleep(100);
            rules = ScanConfigManager.getInstance().getWifiScanRules();
        }
        assertEquals("lamp_.*", rules.get(0).getMainRegex());
    }

    @Test
    public void bindAndUnlinkChangeTheListedStatus() throws Exception {
        ServerStandIn.add("manufacturer", json("{manufacturerId:'midea',manufacturerName:'Midea',bindStatus:0}"));
        ServerStandIn.add("manufacturer", json("{manufacturerId:'ezviz',manufacturerName:'Ezviz',bindStatus:1}"));
        assertTrue(((String) result(cb -> RequestHelper.queryAccountLinked("midea", "user/account/bind", "{}", cb))[1]).contains("200"));
        assertEquals(200, code(cb -> RequestHelper.unBindCpAccount("ezviz", cb)));
        assertEquals(404, code(cb -> RequestHelper.unBindCpAccount("nobody", cb)));
        assertEquals(200, code(cb -> AuthManager.getInstance().syncIfLoggedIn(cb)));
        assertEquals(1, AuthManager.getInstance().getAuthItem("midea").bindStatus);
        assertEquals(0, AuthManager.getInstance().getAuthItem("ezviz").bindStatus);
    }

    @Test
    public void storeUrlAndVirtualDevicesAreTheKeptOnes() throws Exception {
        assertEquals(404, ((BaseDataResponse<?>) value(cb -> RequestHelper.getMallUrl(cb::accept))).getCode());
        ServerStandIn.add("mallUrl", json("{url:'https://mall.example/home'}"));
        BaseDataResponse<?> mall = (BaseDataResponse<?>) value(cb -> RequestHelper.getMallUrl(cb::accept));
        assertEquals("https://mall.example/home", ((MallUrlBean) mall.getData()).getUrl());
        SharedPreferencesUtils.putString3("brand", "vivo");
        ServerStandIn.add("devices", json("{deviceId:1,cpDeviceId:'c1',deviceName:'Lamp'}"));
        ServerStandIn.add("virtual", json("{deviceId:9,cpDeviceId:'c9',deviceName:'Virtual fan'}"));
        ArrayList<DeviceInfo> virtual = new ArrayList<>();
        assertEquals(200, code(cb -> RequestHelper.queryVirtualDevices("open-1", "token-1", 0, virtual, cb)));
        assertEquals(1, virtual.size());
        assertEquals("Virtual fan", virtual.get(0).getName());
    }

    @Test
    public void messageCentreSyncsTheKeptMessages() throws Exception {
        ServerStandIn.add("message", json("{msgId:5,type:0,msgTitle:'Tip',msgContent:'Try scenes'}"));
        ServerStandIn.add("message", json("{msgId:6,type:2,msgTitle:'Sale',msgContent:'Lamps'}"));
        assertEquals(200, code(cb -> MessageSyncUtils.uploadAndSyncMessages("open-1", "token-1", cb)));
        assertEquals("Tip", DbUtils.loadMsgList("open-1", 0).get(0).mMainText);
        assertEquals("Lamps", DbUtils.loadMsgList("open-1", 2).get(0).mSubText);
        assertEquals(404, code(cb -> RequestHelper.queryMsgContent("open-1", "token-1",
                new ArrayList<>(Collections.singletonList(77L)), new ArrayList<>(), cb)));
    }

    /** A new-message answer without recommended messages still brings the mall's, for this account. */
    @Test
    public void newMessagesWithoutOneGroupKeepTheOthers() {
        MsgOverview overview = new MsgOverview();
        assertEquals(200, JsonParser2.parseMsgQuery("open-1",
                "{code:200,data:{pullTime:1,mallMsgData:{size:1,msgIds:[6]}}}", overview));
        assertEquals(1, overview.mMallMsgSize);
        assertEquals("open-1", overview.mOpenId);
    }

    @Test
    public void signInTaskAndDiscoverCardsFromWhatIsKept() throws Exception {
        assertEquals(404, ((BaseDataResponse<?>) value(cb -> RequestHelper.querySignInfo(cb::accept))).getCode());
        ServerStandIn.add("checkIn", json("{signUrl:'https://sign.example/',awardPoint:5}"));
        ServerStandIn.add("card", json("{cardId:1,title:'Tea',category:'Health service'}"));
        ServerStandIn.add("card", json("{cardId:2,title:'Sleep',category:'Health service'}"));
        BaseDataResponse<?> sign = (BaseDataResponse<?>) value(cb -> RequestHelper.querySignInfo(cb::accept));
        assertEquals("https://sign.example/", ((SignInfo) sign.getData()).getSignUrl());
        Object[] cards = result(cb -> RequestHelper.queryCardByCategory("open-1", "token-1", cb));
        assertEquals(200, cards[0]);
        assertEquals("Sleep", ((OperationCardCategoryRes) cards[1]).getData().get(0).getList().get(1).getTitle());
    }

    @Test
    public void accountInfoAndTabOrderFromWhatIsKept() throws Exception {
        ServerStandIn.add("account", json("{phonenum:'138',openid:'open-1',vivotoken:'token-1'}"));
        ServerStandIn.add("user", json("{phonenum:'138',nickName:'Ann',smallAvatar:'https://a.example/a.png'}"));
        assertEquals("Ann", ((AccountInfoResponse) value(cb ->
                RequestHelper.queryAccount("open-1", "token-1", cb::accept))).data.nickName);
        assertEquals(5000, ((AccountInfoResponse) value(cb ->
                RequestHelper.queryAccount("open-1", "token-2", cb::accept))).getCode());
        assertEquals(200, result(cb -> RequestHelper.saveCommonTabSortInfo("open-1", "token-1", "[{type:1,id:'101'}]", cb))[0]);
        Object[] order = result(cb -> RequestHelper.getCommonTabSortInfo("open-1", "token-1", cb));
        assertEquals(200, order[0]);
        assertEquals("101", ((List<SortInfo>) order[1]).get(0).getId());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Object value(Consumer<Consumer<Object>> request) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        request.accept(done::complete);
        return done.get(10, TimeUnit.SECONDS);
    }

    private static Object[] result(Consumer<RequestHelper.ResultCallback> request) throws Exception {
        CompletableFuture<Object[]> done = new CompletableFuture<>();
        request.accept((code, object) -> done.complete(new Object[] {code, object}));
        return done.get(10, TimeUnit.SECONDS);
    }

    private static int code(Consumer<RequestHelper.CodeCallback> request) throws Exception {
        CompletableFuture<Integer> done = new CompletableFuture<>();
        request.accept(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                done.complete(code);
            }
        });
        return done.get(10, TimeUnit.SECONDS);
    }
}
