/*
 * Adapts a client object to AccountProvider: readiness comes from client.u(), and no bundle is
 * ever provided.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class ClientConnectionAdapter implements AccountProvider {

  public final com.google.android.gms.common.api.internal.d0 client;

  public ClientConnectionAdapter(com.google.android.gms.common.api.internal.d0 client) {
    this.client = client;
  }

  @Override
  public final boolean isReady() {
    return this.client.u();
  }

  @Override
  @Nullable
  public final Bundle getBundle() {
    return null;
  }
}
