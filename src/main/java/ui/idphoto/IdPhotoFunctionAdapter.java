/*
 * Shows a grid of function entries, each an icon and a title taken from an IDPhotoFunctionBean. A
 * bind loads the icon resource through Glide and attaches a click listener that holds the adapter
 * and the bean, so the click can reach the popup through the adapter's listener.
 */
package ui.idphoto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.IDPhotoFunctionBean;

import java.util.ArrayList;
import java.util.List;

public final class IdPhotoFunctionAdapter extends RecyclerView.Adapter
{
  public final Activity activity;
  /**
   * The popup replaces this list as a whole and then calls notifyDataSetChanged.
   */
  public List<IDPhotoFunctionBean> functions = new ArrayList<>();
  public final FunctionListener listener;

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(activity);
    View view = inflater.inflate(R.layout.item_save, parent, false);
    FunctionViewHolder holder = new FunctionViewHolder(view);
    return holder;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderView, int position)
  {
    FunctionViewHolder holder = (FunctionViewHolder)holderView;
    IDPhotoFunctionBean function = functions.get(position);

    holder.titleView.setText(function.getFunctionName());
    ImageView iv = holder.iconView;
    // The listener is set on the icon alone, so taps on the title do nothing.
    IdPhotoFunctionClickListener listener = new IdPhotoFunctionClickListener(this, function);

    iv.setOnClickListener(listener);

    // getImageUrl returns a drawable resource id here, and boxing it as Integer makes Glide load
    // it as a resource.
    int iconRes = function.getImageUrl();
    Activity ctx = activity;
    int resId = iconRes;
    iv = holder.iconView;
    Glide.with(ctx).load(Integer.valueOf(resId)).into(iv);
  }

  @Override
  public final int getItemCount()
  {
    return functions.size();
  }

  /**
   * Takes the concrete PopupFunctionListener, which the click listener depends on when it casts
   * the stored listener back.
   */
  public IdPhotoFunctionAdapter(Activity ctx, PopupFunctionListener listener1)
  {
    activity = ctx;
    listener = listener1;
  }

  public interface FunctionListener
  {
  }

  public final class FunctionViewHolder extends RecyclerView.ViewHolder
  {
    public final ImageView iconView;
    public final TextView titleView;

    public FunctionViewHolder(@NonNull View root)
    {
      super(root);

      this.iconView = root.findViewById(R.id.iv);
      this.titleView = root.findViewById(R.id.tv_title);
    }
  }
}
