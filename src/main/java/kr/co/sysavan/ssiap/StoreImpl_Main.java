/*
 * StoreLibrary for the Google V3 billing path. It picks the store activity class, creates the
 * PurchaseDatabase backing store, and reports LibraryType.GoogleStoreV3.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

public class StoreImpl_Main extends Activity
  implements StoreLibrary
{
  @Override
  public final Class<?> getStoreActivityClass(Context context)
  {
    // Falls back to GoogleStoreV3 when StoreClassFinder returns null for this context.
    Class storeClass = StoreClassFinder.findStoreClass(context);
    if (storeClass == null) {
      storeClass = GoogleStoreV3.class;
    }
    return storeClass;
  }

  @Override
  public final void initialize() {
  }

  @Override
  public final kr.co.sysavan.ssiap.store.PurchaseStore createPurchaseStore(Context context) {
    // Uses the application context so the database keeps no reference to the calling activity.
    return new kr.co.sysavan.ssiap.store.PurchaseDatabase(context.getApplicationContext());
  }

  @Override
  public final LibraryType getLibraryType() {
    return LibraryType.GoogleStoreV3;
  }
}
