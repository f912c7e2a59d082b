/*
 * Device detail screen that shows the device name as its title and loads its image from a URL. It
 * offers two entries: one opens FlowActivity, the other opens MyhomerActivity for the room id this
 * screen received. The static gothis method is the way in; it packs url, roomid and devname into
 * the intent extras that onCreate reads back under the same keys.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.listview.ImageLoader;

public class MydeviceActivity extends BaseActivity {
    private RelativeLayout toply;
    private ImageView back2;
    private TextView toptx2;
    private ImageView devImg;
    private LinearLayout peoplely;
    String url;
    private LinearLayout caozuoly;
    private TextView text;
    int roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevice);
        toply = findViewById(R.id.toply);
        back2 = findViewById(R.id.back2);
        toptx2 = findViewById(R.id.toptx2);
        devImg = findViewById(R.id.dev_img);
        peoplely = findViewById(R.id.peoplely);
        text = findViewById(R.id.text);
        //get data
       url = CommonUtil.getBundleByString(getIntent(), "url");
        // roomid is not used on this screen; it is passed unchanged to MyhomerActivity when the
        // people entry is tapped.
        roomid= CommonUtil.getBundleByInt(getIntent(), "roomid");
        toptx2.setText(CommonUtil.getBundleByString(getIntent(), "devname"));
        // A new ImageLoader is created on each onCreate, using the application context rather than
        // this activity.
        new ImageLoader(getApplicationContext()).DisplayImage(url, devImg);
        caozuoly=findViewById(R.id.caozuoly);
        caozuoly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if a FlowActivity is already in the task, the
                // activities above it are removed and that instance is brought forward instead of
                // a new one being stacked.
                Intent intent = new Intent(MydeviceActivity.this, FlowActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        peoplely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              MyhomerActivity.gothis(MydeviceActivity.this, roomid);

            }
        });
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the launch intent from the given context; devname becomes the title and url becomes
     * the image source.
     */
    public static void gothis(Context context,String url,int roomid,String devname) {
        Intent gotout = new Intent(context, MydeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomid);
        bundle.putString("url", url);
        bundle.putString("devname", devname);
        gotout.putExtras(bundle);
        context.startActivity(gotout);
    }
}
