/*
 * Shared instances that link purchase events to Lua callbacks. The fixed type of each instance
 * decides what it does: send the cached price string, start a consume, or send a failure result.
 */
package billing;

import com.valtavik.game.GooglePlay;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;


// Runnable whose action is picked by taskType.
public final class CallbackTask implements Runnable {
   public static final CallbackTask successCallback = new CallbackTask(0);
   public static final CallbackTask successCallbackAlt = new CallbackTask(1);
   public static final CallbackTask consumeTask = new CallbackTask(2);
   public static final CallbackTask failureCallback = new CallbackTask(3);
   public static final CallbackTask noopTask = new CallbackTask(4);
   public final int taskType;

   public CallbackTask(int taskType) {
      this.taskType = taskType;
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         // Types 0 and 1 run identical code.
         case 0:
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GooglePlay.productRequestCode, GooglePlay.formattedPrices);
            // The callback is released right after its single call.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(GooglePlay.productRequestCode);
            break;
         case 1:
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GooglePlay.productRequestCode, GooglePlay.formattedPrices);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(GooglePlay.productRequestCode);
            break;
         case 2:
            GooglePlay.consumeSku();
            break;
         case 3:
            // Failure is sent as getResult("1", "fail") to the payment request's callback, which
            // is then released.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.requestCode, PaymentBase.getResult("1", "fail"));
            Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.requestCode);
            break;
         default:
            // Type 4 and any unknown type do nothing.
      }

   }
}
