/*
 * Contact screen whose views each hand off to another app or screen: the map image opens a map
 * link, the two call texts open the dialer with numbers from string resources, the email text
 * offers an email composer, and the web text opens ImageActivity on its "website" page. No state
 * is kept between clicks.
 */
package synotor.myproject.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

public class LocatUsActivity extends AppCompatActivity {
    private AppCompatImageView backButton;
    private AppCompatImageView locateImage;
    private AppCompatTextView callButton;
    private AppCompatTextView callExpertButton;
    private AppCompatTextView emailButton;
    private AppCompatTextView webButton;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_locat_us);
        backButton = findViewById(ResourceIds.back);
        locateImage = findViewById(ResourceIds.locateusimage);
        callButton = findViewById(ResourceIds.call);
        callExpertButton = findViewById(ResourceIds.call1);
        emailButton = findViewById(ResourceIds.email);
        webButton = findViewById(ResourceIds.web);
        backButton.setOnClickListener(view -> {
            finish();
        });
        locateImage.setOnClickListener(view -> {
            // ACTION_VIEW with an https map link lets the system choose a browser or map app to
            // show the location.
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps?ll=0.000000,0.000000&amp;z=14&amp;t=m&amp;hl=en-GB&amp;gl=IN&amp;mapclient=embed&amp;cid=0000000000000000000"));
            startActivity(intent);

        });
        callButton.setOnClickListener(view -> {
            // ACTION_DIAL only fills the number into the dialer; the user still places the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(StringResources.contact_client)));
            startActivity(intent);
        });
        callExpertButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Same dial flow as the call button, using the contact_expert_advice number instead.
            intent.setData(Uri.parse("tel:" + getString(StringResources.contact_expert_advice)));
            startActivity(intent);
        });
        emailButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL expects a String array of recipients; the message/rfc822 type limits the
            // chooser to apps that handle email, and the chooser is given an empty title.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + getString(StringResources.locate_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry from Mobile App");
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, ""));
        });
        webButton.setOnClickListener(view -> {
            // ImageActivity builds the page address from its websitelink string resource when it
            // receives "website".
            Intent get = new Intent(LocatUsActivity.this, ImageActivity.class);
            get.putExtra("Value", "website");
            startActivity(get);
        });

    }
}
