/*
 * Connects layout resource ids and root-view tag strings to the binding classes for each layout.
 * getDataBinder takes a layout id, checks that the root view carries the matching
 * "layout/<name>_0" tag, and only then builds that layout's binding. getLayoutId does the reverse
 * lookup from tag to layout id, and convertBrIdToString turns a local id into a name through a
 * fixed key table. The class has no mutable state, so the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import tv.bravarel.app.R;
import tv.bravarel.app.databinding.ActivityMainBinding;
import tv.bravarel.app.databinding.ActivityPlayerBinding;
import tv.bravarel.app.databinding.AppBarMainBinding;
import tv.bravarel.app.databinding.DialogProgressBinding;
import tv.bravarel.app.databinding.FragmentChannelsBinding;
import tv.bravarel.app.databinding.FragmentPlayerBinding;
import tv.bravarel.app.databinding.FragmentProgramTabBinding;
import tv.bravarel.app.databinding.ItemChannelBinding;
import tv.bravarel.app.databinding.ItemProgramChannelBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds the id-to-name table that convertBrIdToString reads; array index 0 is the only entry,
   * "_all". As a nested static class it is initialized on first access.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
            "_all"};
  }

  public DataBinderMapperImpl() {
  }

  /**
   * Switches on layoutId, and each case validates the view tag before building a binding. For
   * example, R.layout.item_channel with the tag "layout/item_channel_0" returns a new
   * ItemChannelBinding, while the tag "layout/item_channel_1" throws IllegalArgumentException
   * naming the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                       int layoutId) {
    switch (layoutId) {
      case  R.layout.activity_main: {
        final Object tag = view.getTag();
        // The null check comes before the string comparison so that a missing tag gives its own
        // message, separate from a wrong tag.
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so the comparison works on an Object tag, and a
        // tag that is not an equal String never matches.
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  R.layout.activity_player: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_player_0".equals(tag)) {
          return new ActivityPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
      }
      case  R.layout.app_bar_main: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/app_bar_main_0".equals(tag)) {
          return new AppBarMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
      }
      case  R.layout.dialog_progress: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_progress_0".equals(tag)) {
          return new DialogProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_progress is invalid. Received: " + tag);
      }
      case  R.layout.fragment_channels: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_channels_0".equals(tag)) {
          return new FragmentChannelsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
      }
      case  R.layout.fragment_player: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_player_0".equals(tag)) {
          return new FragmentPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
      }
      case  R.layout.fragment_program_tab: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_program_tab_0".equals(tag)) {
          return new FragmentProgramTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_program_tab is invalid. Received: " + tag);
      }
      case  R.layout.item_channel: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_channel_0".equals(tag)) {
          return new ItemChannelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
      }
      case  R.layout.item_program_channel: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_program_channel_0".equals(tag)) {
          return new ItemProgramChannelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_program_channel is invalid. Received: " + tag);
      }
    }
    // A layout id with no case falls out of the switch and yields null instead of an exception.
    return null;
  }

  /**
   * This overload for several root views returns null for every layout id and never inspects the
   * views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                       int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This guard is needed because a switch on a null String throws NullPointerException; a null
    // tag returns 0 instead.
    if (tag == null) {
      return 0;
    }
    // Each case matches by String equality, so the order of the cases does not change the result;
    // a tag with no case falls through to return 0.
    switch (tag) {
      case "layout/item_program_channel_0": {
        return  R.layout.item_program_channel;
      }
      case "layout/fragment_program_tab_0": {
        return  R.layout.fragment_program_tab;
      }
      case "layout/dialog_progress_0": {
        return  R.layout.dialog_progress;
      }
      case "layout/fragment_channels_0": {
        return  R.layout.fragment_channels;
      }
      case "layout/fragment_player_0": {
        return  R.layout.fragment_player;
      }
      case "layout/app_bar_main_0": {
        return  R.layout.app_bar_main;
      }
      case "layout/activity_main_0": {
        return  R.layout.activity_main;
      }
      case "layout/item_channel_0": {
        return  R.layout.item_channel;
      }
      case "layout/activity_player_0": {
        return  R.layout.activity_player;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bounds check maps any id outside the table to null instead of throwing
    // ArrayIndexOutOfBoundsException. For example, 0 gives "_all", while 1 or -1 gives null.
    return localId >= 0 && localId < InnerBrLookup.sKeys.length ? InnerBrLookup.sKeys[localId] : null;
  }
}
