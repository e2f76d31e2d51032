/*
 * Connects to Google Play Billing, loads the prices of five gem packs and runs purchase and
 * consume calls for the game, all through static state. getProducts records a request code and
 * calls initSDK, which binds the billing service; the setup listener then queries ProductDetails,
 * or SkuDetails where the client lacks that feature, and the details listener caches the results
 * by id, builds the price string and queues a callback on the game's GL view. purchaseSku reads
 * that cache to launch a purchase and sets purchaseInProgress, which consumePendingPurchases needs
 * before it will consume anything. productDetailsSupported, set during setup, chooses the SKU or
 * product path everywhere later.
 */
package com.valtavik.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import billing.BillingListeners;
import billing.BillingTask;
import billing.CallbackTask;

import billing.PaymentBase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valtavik.texaspoker.GameActivity;

import config.ClientOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import logging.BillingLogEntries;

import org.json.JSONObject;

import playbilling.BillingCall;
import playbilling.BillingClientBase;
import playbilling.BillingOutcome;
import playbilling.BillingOutcomes;
import playbilling.BillingServiceConnection;
import playbilling.BillingSetupListener;
import playbilling.ConsumeRequest;
import playbilling.ConsumeTimeoutTask;
import playbilling.FlowParams;
import playbilling.ListenerTimeoutTask;
import playbilling.PlayBillingClient;
import playbilling.ProductDetailsListener;
import playbilling.ProductInfo;
import playbilling.ProductQuery;
import playbilling.PurchasesReceiver;
import playbilling.SkuDetailsQueryCall;

import playinternal.BillingLogger;
import playinternal.Checks;
import playinternal.ImmutableLists;

import app.support.ResourceHolder;

public class GooglePlay {
    /**
     * Cache of queried products keyed by product id, cleared and refilled on each successful
     * ProductDetails response; in SKU mode purchaseSku casts its values to SkuDetails, so the
     * map's value type follows productDetailsSupported.
     */
    public static final HashMap<String, Object> productDetailsById = new HashMap<>();
    /**
     * Set by initSDK; every later billing call casts it to PlayBillingClient, so initSDK must run
     * before any other method here.
     */
    public static BillingClientBase billingClient;

    /**
     * Prices in productIds order joined by ";", rebuilt only when every id got details; otherwise
     * it keeps its previous value, which starts empty.
     */
    public static String formattedPrices = "";

    public static int productRequestCode;

    /**
     * Set by purchaseSku once a flow is launched; consumePendingPurchases consumes nothing while
     * it is false.
     */
    public static boolean purchaseInProgress = false;

    /**
     * Starts true and is cleared during setup when the client reports no ProductDetails support;
     * purchaseSku and consumeSku use it to pick the SKU or product path.
     */
    public static boolean productDetailsSupported = true;

    public static final String[] productIds;

    static {
        // Ids are built from the package name, so for a package "com.x" the list runs from
        // "com.x.gempack1" to "com.x.gempack5"; their order sets the order of formattedPrices.
        String prefix = ApplicationUtil.getPackageName() + ".gempack";
        productIds = new String[]{prefix + "1", prefix + "2", prefix + "3", prefix + "4", prefix + "5"};
    }

    public static final BillingListeners purchasesUpdatedListener = BillingListeners.PURCHASES_UPDATED;

    /**
     * Consumes at most one purchase per call: the first one that is not pending, and only while a
     * purchase flow has been launched; the rest of the list is left for a later call.
     */
    public static void consumePendingPurchases(List<Purchase> purchases) {
        for(Purchase purchase : purchases) {
            // purchaseState 4 表示待处理，其余都视为已购买
            if(purchaseInProgress && purchase.c.optInt("purchaseState", 1) != 4) {
                consume(purchase);
                break;
            }
        }
    }

    public static final BillingSetupListener billingSetupListener = new BillingSetupListener() {
        @Override
        public void onBillingSetupFinished(BillingOutcome result) {
            // Runs after initSDK, either at once when the client is ready or on a failed setup, or
            // later through the service connection on a successful bind.
            Log.e("GooglePlay", "onBillingSetupFinished||" + result.toString());
            // Only a zero response code goes on to query products; any other result just ends in
            // this log line.
            if(result.responseCode == 0) {
                PlayBillingClient client = (PlayBillingClient) billingClient;
                BillingOutcome featureResult;
                // The feature check is logged first, and its outcome then picks the SKU query or
                // the ProductDetails query below.
                if(!client.isReady()) {
                    featureResult = BillingOutcomes.SERVICE_DISCONNECTED;
                    client.logFeatureResult(featureResult, 2);
                } else {
                    if(client.supportsProductDetails) {
                        featureResult = BillingOutcomes.OK;
                    } else {
                        featureResult = BillingOutcomes.FEATURE_NOT_SUPPORTED;
                    }
                    client.logFeatureResult(featureResult, 20);
                }
                // A -2 code here means the client reported no ProductDetails support, so the older
                // SKU query is used and productDetailsSupported is cleared for the rest of the
                // session.
                if(featureResult.responseCode == -2) {
                    // 不支持 ProductDetails 时改用 SkuDetails 查询
                    ArrayList<String> skuList = new ArrayList<>(Arrays.asList(productIds));
                    // Every failed start path below hands the listener a null list, so the SKU
                    // listener must accept a null list.
                    BillingListeners skuListener = queryResponseListener;
                    BillingOutcome queryResult;
                    if(!client.isReady()) {
                        queryResult = BillingOutcomes.SERVICE_DISCONNECTED;
                        client.logger.logBillingEvent(BillingLogEntries.createEvent(2, 8, queryResult));
                        skuListener.onSkuDetailsResponse(queryResult, null);
                    } else if(TextUtils.isEmpty("inapp")) {
                        BillingLogger.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        queryResult = BillingOutcomes.INVALID_SKU_TYPE;
                        client.logger.logBillingEvent(BillingLogEntries.createEvent(49, 8, queryResult));
                        skuListener.onSkuDetailsResponse(queryResult, null);
                    } else if(client.executeAsync(new SkuDetailsQueryCall(client, "inapp", skuList, skuListener), 30000L,
                            new ListenerTimeoutTask(client, skuListener), client.resultHandler()) == null) {
                        queryResult = client.timeoutResult();
                        client.logger.logBillingEvent(BillingLogEntries.createEvent(25, 8, queryResult));
                        skuListener.onSkuDetailsResponse(queryResult, null);
                    }
                    productDetailsSupported = false;
                } else {
                    // One "inapp" Product is built per id; the null checks mirror the builder's
                    // rules, and since ids and type are set just above they pass here.
                    ArrayList<ProductQuery.Product> products = new ArrayList<>();
                    for(String pid : productIds) {
                        ProductQuery.Product.Builder productBuilder = new ProductQuery.Product.Builder();
                        productBuilder.productId = pid;
                        productBuilder.productType = "inapp";
                        if(productBuilder.productId == null) {
                            throw new IllegalArgumentException("Product id must be provided.");
                        }
                        if(productBuilder.productType == null) {
                            throw new IllegalArgumentException("Product type must be provided.");
                        }
                        products.add(new ProductQuery.Product(productBuilder));
                    }
                    ProductQuery.Builder paramsBuilder = new ProductQuery.Builder();
                    if(products.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    // Types other than "play_pass_subs" must all match; here every product is
                    // "inapp", so the set holds one entry and the check passes.
                    HashSet<Object> productTypes = new HashSet<>();
                    for(ProductQuery.Product product : products) {
                        if(!"play_pass_subs".equals(product.productType)) {
                            productTypes.add(product.productType);
                        }
                    }
                    if(productTypes.size() > 1) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    paramsBuilder.products = ImmutableLists.copyOf(products);
                    ProductQuery productQuery = new ProductQuery(paramsBuilder);
                    ProductDetailsListener detailsListener = productDetailsListener;
                    BillingOutcome queryResult;
                    ArrayList<ProductInfo> details;
                    // Each branch ends in exactly one call to the details listener: a failed start
                    // or missing feature calls it with an empty list here, a queued query calls it
                    // later, and a null executeAsync return calls it at once with the timeout
                    // result.
                    if(!client.isReady()) {
                        queryResult = BillingOutcomes.SERVICE_DISCONNECTED;
                        client.logger.logBillingEvent(BillingLogEntries.createEvent(2, 7, queryResult));
                        details = new ArrayList<>();
                    } else {
                        if(client.supportsProductDetails) {
                            if(client.executeAsync(new BillingCall(client, productQuery, detailsListener), 30000L,
                                    new ListenerTimeoutTask(client, detailsListener), client.resultHandler()) == null) {
                                BillingOutcome timeoutResult = client.timeoutResult();
                                client.logger.logBillingEvent(BillingLogEntries.createEvent(25, 7, timeoutResult));
                                detailsListener.onProductDetailsResponse(timeoutResult, new ArrayList<>());
                            }
                            // Returns early so the listener is not also called with queryResult
                            // below while the asynchronous query is pending.
                            return;
                        }
                        BillingLogger.warn("BillingClient", "Querying product details is not supported.");
                        queryResult = BillingOutcomes.FEATURE_NOT_SUPPORTED;
                        client.logger.logBillingEvent(BillingLogEntries.createEvent(20, 7, queryResult));
                        details = new ArrayList<>();
                    }
                    detailsListener.onProductDetailsResponse(queryResult, details);
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only shows a toast; nothing here reconnects, so a new initSDK call is what starts a
            // fresh connection attempt.
            Toast.makeText(GameActivity.appContext, "BillingServiceDisconnected", Toast.LENGTH_SHORT).show();
        }
    };

    public static final BillingListeners queryResponseListener = BillingListeners.SKU_DETAILS;

    public static final ProductDetailsListener productDetailsListener = new ProductDetailsListener() {
        @Override
        public void onProductDetailsResponse(BillingOutcome result, List<ProductInfo> list) {
            // Called on both success and failure, and always ends by queuing the success callback
            // on the GL view if one exists, so the game is signalled even when no prices were
            // loaded.
            Log.e("GooglePlay", "onProductDetailsResponse||" + result.toString() + "||" + list.toString());
            int responseCode = result.responseCode;
            if(responseCode == 0) {
                productDetailsById.clear();
                for (ProductInfo product : list) {
                    productDetailsById.put(product.productId, product);
                    Log.e("GooglePlay", "--------------" + "productDetailsResponseListener" + "--"+ product.productId + "||" + product.toString());
                }
                // Prices are rebuilt only when the response covered every id, so a partial list
                // leaves formattedPrices as it was while the map still holds the partial set.
                if (productDetailsById.size() == productIds.length){
                    formattedPrices = "";
                    // A product without a one-time offer is skipped, so later prices move up a
                    // slot; with prices "$0.99" and "$1.99" the loop yields "$0.99;$1.99;" and the
                    // substring drops the final ";".
                    for (String productId : productIds) {
                        ProductInfo.OneTimeOffer offerDetails = ((ProductInfo) productDetailsById.get(productId)).getOneTimeOffer();
                        if (offerDetails != null) {
                            formattedPrices += offerDetails.formattedPrice + ";";
                        }
                    }
                    formattedPrices = formattedPrices.substring(0, formattedPrices.length() - 1);
                }
            } else if (responseCode == -2) {
                Toast.makeText(GameActivity.appContext, "Google Play Services version is outdated", Toast.LENGTH_SHORT).show();
            }
            Log.e("GooglePlay", "====new prices====" + formattedPrices);
            // The callback is queued onto the GL view's thread rather than run here, so the game
            // reads prices on its render thread.
            GLSurfaceView surfaceView = GameActivity.instance.c;
            if (surfaceView != null) {
                surfaceView.queueEvent(CallbackTask.successCallback);
            }
        }
    };

    /**
     * Sends a consume request for one purchase and routes the outcome to a BillingTask built from
     * that purchase; not ready, a null executeAsync return and completion all end in that task's
     * onConsumeResponse.
     */
    public static void consume(Purchase purchase) {
        JSONObject json = purchase.c;
        // Reads the token from the purchase's JSON, preferring "token" and falling back to
        // "purchaseToken".
        String token = json.optString("token", json.optString("purchaseToken"));
        if(token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeRequest consumeRequest = new ConsumeRequest();
        consumeRequest.purchaseToken = token;
        BillingTask billingTask = new BillingTask(purchase);
        PlayBillingClient playClient = (PlayBillingClient) billingClient;
        if(!playClient.isReady()) {
            BillingOutcome disconnected = BillingOutcomes.SERVICE_DISCONNECTED;
            playClient.logger.logBillingEvent(BillingLogEntries.createEvent(2, 4, disconnected));
            billingTask.onConsumeResponse(disconnected, consumeRequest.purchaseToken);
        } else if(playClient.executeAsync(new BillingCall(playClient, consumeRequest, billingTask), 30000L,
                new ConsumeTimeoutTask(playClient, billingTask, consumeRequest), playClient.resultHandler()) == null) {
            BillingOutcome timeoutResult = playClient.timeoutResult();
            playClient.logger.logBillingEvent(BillingLogEntries.createEvent(25, 4, timeoutResult));
            billingTask.onConsumeResponse(timeoutResult, consumeRequest.purchaseToken);
        }
    }

    /**
     * Asks the client for owned "inapp" purchases, handing results to the SKU or product purchases
     * listener according to the mode set during setup.
     */
    public static void consumeSku() {
        if(!productDetailsSupported) {
            ((PlayBillingClient) billingClient).queryPurchasesAsync("inapp", BillingListeners.SKU_PURCHASES);
        } else {
            ((PlayBillingClient) billingClient).queryPurchasesAsync("inapp", BillingListeners.PRODUCT_PURCHASES);
        }
    }

    /**
     * Builds a new billing client on every call, replacing billingClient, and starts its
     * connection; the outcome always reaches billingSetupListener, directly here or through the
     * service connection after a successful bind.
     */
    public static void initSDK() {
        GameActivity activity = GameActivity.instance;
        // Event code logged with the setup result; each failure path below sets its own value
        // before logging.
        int errorCode = 1;
        ClientOptions options = new ClientOptions(1);
        BillingListeners updatedListener = purchasesUpdatedListener;
        // The activity must exist because it becomes the client's context; the listener check
        // guards the same constructor.
        if(activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if(updatedListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        PlayBillingClient client = updatedListener != null ? new PlayBillingClient(options, activity, updatedListener, null)
                : new PlayBillingClient(null, options, activity);
        billingClient = client;

        BillingSetupListener setupListener = billingSetupListener;
        // An already ready client skips binding and reports OK to the setup listener straight
        // away.
        if(client.isReady()) {
            BillingLogger.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.logger.logBillingRequest(BillingLogEntries.createRequest(6));
            setupListener.onBillingSetupFinished(BillingOutcomes.OK);
        } else {
            BillingOutcome setupResult;
            // State 1 marks a connection in progress and 3 a closed client, as the log messages
            // state; both are reported without starting a second bind.
            if(client.connectionState == 1) {
                BillingLogger.warn("BillingClient", "Client is already in the process of connecting to billing service.");
                errorCode = 37;
                setupResult = BillingOutcomes.CONNECTING;
            } else if(client.connectionState == 3) {
                BillingLogger.warn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                errorCode = 38;
                setupResult = BillingOutcomes.SERVICE_DISCONNECTED;
            } else {
                // The state is set to connecting before binding and put back to 0 on every failure
                // below, so a later call can try again.
                client.connectionState = 1;
                ResourceHolder receiverHolder = client.receiverHolder;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                PurchasesReceiver receiver = (PurchasesReceiver) receiverHolder.target;
                Context context = (Context) receiverHolder.source;
                // The purchases receiver is registered at most once; the flag stops a second
                // registration when setup runs again.
                if(!receiver.registered) {
                    context.registerReceiver((PurchasesReceiver) receiver.holder.target, intentFilter);
                    receiver.registered = true;
                }
                BillingLogger.debug("BillingClient", "Starting in-app billing setup.");
                client.serviceConnection = new BillingServiceConnection(client, setupListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // The bind intent is resolved within the Play Store package, and the first match
                // is used only if it also belongs to that package and has a class name.
                List<ResolveInfo> list = client.context.getPackageManager().queryIntentServices(intent, 0);
                if(list != null && !list.isEmpty()) {
                    ServiceInfo serviceInfo = list.get(0).serviceInfo;
                    if(serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        if("com.android.vending".equals(packageName) && name != null) {
                            ComponentName componentName = new ComponentName(packageName, name);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                            // On a successful bind the method returns without calling the listener
                            // here; the connection built with setupListener reports the result
                            // once the service connects.
                            if(client.context.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                BillingLogger.debug("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            BillingLogger.warn("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            BillingLogger.warn("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    }
                } else {
                    errorCode = 41;
                }
                // Any failure to find or bind the service lands here and is reported as billing
                // unavailable.
                client.connectionState = 0;
                BillingLogger.debug("BillingClient", "Billing service unavailable on device.");
                setupResult = BillingOutcomes.BILLING_UNAVAILABLE;
            }
            client.logger.logBillingEvent(BillingLogEntries.createEvent(errorCode, 6, setupResult));
            setupListener.onBillingSetupFinished(setupResult);
        }
    }

    /**
     * Launches a purchase for a product id already cached by the details query; an id that was
     * never cached goes straight to PaymentBase.onPurchaseFailed with an empty string.
     */
    public static void purchaseSku(String id, String tag) {
        Log.d("GooglePlay", "purchase button clicked; launching purchase flow for " + id + productDetailsSupported);
        Object product= productDetailsById.get(id);
        if(product != null) {
            FlowParams flowParams;
            // In SKU mode the cached object is a SkuDetails and is passed as a one-item list;
            // otherwise it is wrapped with the offer token of its one-time offer.
            if(!productDetailsSupported) {
                FlowParams.Builder builder = new FlowParams.Builder();
                SkuDetails details = (SkuDetails) product;
                ArrayList<SkuDetails> skuList = new ArrayList<>();
                skuList.add(details);
                builder.skuDetailsList = skuList;
                flowParams = builder.build();
            } else {
                ArrayList<FlowParams.ProductParams> paramsList = new ArrayList<>();
                FlowParams.ProductParams.Builder productBuilder = new FlowParams.ProductParams.Builder();
                ProductInfo productInfo = (ProductInfo) product;
                productBuilder.productDetails = productInfo;
                // The token stays null when the product has no one-time offer, and the notNull
                // check below then sees that null.
                if(productInfo.getOneTimeOffer() != null) {
                    productBuilder.offerToken = productInfo.getOneTimeOffer().offerToken;
                }
                Checks.notNull(productBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                Checks.notNull(productBuilder.offerToken, "offerToken is required for constructing ProductDetailsParams.");
                paramsList.add(new FlowParams.ProductParams(productBuilder));
                FlowParams.Builder builder = new FlowParams.Builder();
                builder.productParamsList = new ArrayList<>(paramsList);
                flowParams = builder.build();
            }
            billingClient.launchFlow(GameActivity.instance, flowParams);
            // The flag is set after launching, and consumePendingPurchases relies on it to consume
            // the finished purchase.
            purchaseInProgress = true;
        } else {
            PaymentBase.onPurchaseFailed("");
        }
    }

    /**
     * The request code is only stored here; the actual work starts with initSDK, whose setup
     * listener then queries the products.
     */
    public static void getProducts(int requestCode) {
        productRequestCode = requestCode;
        initSDK();
    }
}
