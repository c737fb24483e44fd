/*
 * Static registry of disposable libGDX assets. Each registry overload adds its asset to one shared
 * list and returns it, so loading and registering fit in one expression, and dispose releases
 * every registered asset at shutdown.
 */
package com.melnolia.lib.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Resources {
  /**
   * Unordered array with initial capacity 100.
   */
  private static Array<Disposable> res = new Array<Disposable>(false, 100);

  // Registry res
  public static Texture registry(Texture t) {
    // Textures also get linear filtering and edge clamping when registered.
    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    t.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
    res.add(t);
    return t;
  }

  public static TextureAtlas registry(TextureAtlas t) {
    res.add(t);
    return t;
  }

  public static BitmapFont registry(BitmapFont t) {
    res.add(t);
    return t;
  }

  public static Sound registry(Sound s) {
    res.add(s);
    return s;
  }

  public static Music registry(Music m) {
    res.add(m);
    return m;
  }

  public static void dispose() {
    // Disposes every asset registered since startup through any overload.
    for (Disposable d : res) {
      d.dispose();
    }
    Gdx.app.log(FreeTime.TAG, "Dispose all resources.");
  }
}
