/*
 * A GlCanvas targeted at API 18 whose renderer is a TextureRenderer bound to this instance.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(18)
public class ProxyHost extends GlCanvas {
    public ProxyHost() {
        super();
        this.renderer = new TextureRenderer(this);
    }

}
