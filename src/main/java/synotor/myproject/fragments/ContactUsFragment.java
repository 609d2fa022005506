package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class ContactUsFragment extends Fragment {

    /**
     * The title views only carry styling; the value views below hold the preference texts the
     * visibility rules test.
     */
    private TextView contactPersonNameTitle,addressTitle,phoneTitle,mobileNoTitle,emailTitle,socialTitle,
            contactPersonName,companyName,address1,address2,address3,phone,mobileNo,email;
    private CardView contactPersonNameLayout,addressLayout,phoneLayout,mobileNoLayout,emailLayout, socialLayout;
    private LinearLayout facebookLayout,twitterLayout,internetLayout;
    private ImageView facebookIcon,twitterIcon,internetIcon;

    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_contact_us, container, false);

        // This is the same app_name-named private preferences file that the other fragments use.
        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        contactPersonNameTitle =(TextView) rootView.findViewById(ResourceIds.ContactPersonNameTitle);
        addressTitle = (TextView) rootView.findViewById(ResourceIds.AddressTitle);
        phoneTitle = (TextView) rootView.findViewById(ResourceIds.PhoneTitle);
        mobileNoTitle = (TextView) rootView.findViewById(ResourceIds.MobileNoTitle);
        emailTitle = (TextView) rootView.findViewById(ResourceIds.EmailTitle);
        socialTitle = (TextView) rootView.findViewById(ResourceIds.SocialTitle);

        // Each title gets its background from ViewUtils.createPrimaryBackground with the current
        // activity.
        contactPersonNameTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        addressTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        phoneTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        mobileNoTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        emailTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        socialTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        contactPersonName = (TextView) rootView.findViewById(ResourceIds.ContactPersonName);
        companyName = (TextView) rootView.findViewById(ResourceIds.CompanyName);
        address1 = (TextView) rootView.findViewById(ResourceIds.Address1);
        address2 = (TextView) rootView.findViewById(ResourceIds.Address2);
        address3 = (TextView) rootView.findViewById(ResourceIds.Address3);
        phone = (TextView) rootView.findViewById(ResourceIds.Phone);
        mobileNo = (TextView) rootView.findViewById(ResourceIds.MobileNo);
        email = (TextView) rootView.findViewById(ResourceIds.Email);

        contactPersonNameLayout = (CardView) rootView.findViewById(ResourceIds.ContactPersonName_layout);
        addressLayout = (CardView) rootView.findViewById(ResourceIds.Address_layout);
        phoneLayout = (CardView) rootView.findViewById(ResourceIds.Phone_layout);
        mobileNoLayout = (CardView) rootView.findViewById(ResourceIds.MobileNo_layout);
        emailLayout = (CardView) rootView.findViewById(ResourceIds.Email_layout);
        socialLayout = (CardView) rootView.findViewById(ResourceIds.Social_layout);

        facebookLayout = (LinearLayout) rootView.findViewById(ResourceIds.facebook_layout);
        twitterLayout = (LinearLayout) rootView.findViewById(ResourceIds.twitter_layout);
        internetLayout = (LinearLayout) rootView.findViewById(ResourceIds.internet_layout);
        facebookIcon = (ImageView) rootView.findViewById(ResourceIds.facebook);
        twitterIcon = (ImageView) rootView.findViewById(ResourceIds.twitter);
        internetIcon = (ImageView) rootView.findViewById(ResourceIds.internet);

        // A missing key gives an empty string, which the checks below treat as "no data" and hide.
        contactPersonName.setText(preferences.getString("ContactPerson", ""));
        companyName.setText(preferences.getString("CompanyName", ""));
        address1.setText(preferences.getString("Address1", ""));
        address2.setText(preferences.getString("Address2", ""));
        address3.setText(preferences.getString("Address3", ""));
        phone.setText(preferences.getString("Phone", ""));
        mobileNo.setText(preferences.getString("Mobile", ""));
        email.setText(preferences.getString("Email", ""));

        // The contact-person card is made visible only when the app name string equals one
        // specific literal; otherwise it keeps whatever visibility the layout declares.
        if (getString(StringResources.app_name).equals("Summit Wealth Partners")) {
            contactPersonNameLayout.setVisibility(View.VISIBLE);
        }

        // Only the company-name text view is toggled here, not a surrounding card.
        if (companyName.getText().length() > 0) {
            companyName.setVisibility(View.VISIBLE);
        } else {
            companyName.setVisibility(View.GONE);
        }

        // The address card is hidden only when all three lines are empty; otherwise each line is
        // shown or hidden on its own. E.g. Address1 set and the other two empty leaves the card
        // visible with only line one shown.
        if (address1.getText().length() == 0 && address2.getText().length() == 0 && address3.getText().length() == 0) {
            addressLayout.setVisibility(View.GONE);
        } else {
            if (address1.getText().length() > 0) {
                address1.setVisibility(View.VISIBLE);
            } else {
                address1.setVisibility(View.GONE);
            }
            if (address2.getText().length() > 0) {
                address2.setVisibility(View.VISIBLE);
            } else {
                address2.setVisibility(View.GONE);
            }
            if (address3.getText().length() > 0) {
                address3.setVisibility(View.VISIBLE);
            } else {
                address3.setVisibility(View.GONE);
            }
        }

        // The phone, mobile and email cards are each toggled by their own text alone.
        if (phone.getText().length() > 0) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        if (mobileNo.getText().length() > 0) {
            mobileNoLayout.setVisibility(View.VISIBLE);
        } else {
            mobileNoLayout.setVisibility(View.GONE);
        }

        if (email.getText().length() > 0) {
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        // The social section reads the preferences directly rather than any view text, because
        // these values are never put into a text view. The card is hidden only when all three keys
        // are empty; otherwise each row follows its own key.
        if (preferences.getString("facebook", "").length() == 0 && preferences.getString("twitter", "").length() == 0
                && preferences.getString("internet", "").length() == 0) {
            socialLayout.setVisibility(View.GONE);
        } else {
            if (preferences.getString("facebook", "").length() > 0) {
                facebookLayout.setVisibility(View.VISIBLE);
            } else {
                facebookLayout.setVisibility(View.GONE);
            }
            if (preferences.getString("twitter", "").length() > 0) {
                twitterLayout.setVisibility(View.VISIBLE);
            } else {
                twitterLayout.setVisibility(View.GONE);
            }
            if (preferences.getString("internet", "").length() > 0) {
                internetLayout.setVisibility(View.VISIBLE);
            } else {
                internetLayout.setVisibility(View.GONE);
            }
        }

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // several numbers joined by "/" cannot be dialled
                if(!phone.getText().toString().contains("/")) {
                    // ACTION_DIAL pre-fills the dialer with the number without placing a call; the
                    // chooser is given an empty title.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone.getText().toString()));
                    getActivity().startActivity(Intent.createChooser(intent, ""));
                }
            }
        });

        mobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile number follows the same rule: a value containing "/" is ignored on
                // tap.
                if(!mobileNo.getText().toString().contains("/")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobileNo.getText().toString()));
                    getActivity().startActivity(Intent.createChooser(intent, ""));
                }
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EXTRA_EMAIL takes an array, here holding the single shown address as recipient.
                // The message/rfc822 type narrows the chooser to apps that handle email.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{email.getText().toString()});
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Select Email Sending App :"));
            }
        });

        // The preference is re-read at tap time, so the value current at the click is used; an
        // empty value does nothing.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String facebook = preferences.getString("facebook", "");
                if(facebook.length() > 0) {
                    Uri uri = Uri.parse(facebook);
                    if (!facebook.startsWith("http://") && !facebook.startsWith("https://")){
                        uri = Uri.parse("http://" + facebook);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String twitter = preferences.getString("twitter", "");
                if (twitter.length() > 0) {
                    Uri uri = Uri.parse(twitter);
                    // The twitter value gets the same scheme rule as facebook.
                    if (!twitter.startsWith("http://") && !twitter.startsWith("https://")){
                        uri = Uri.parse("http://" + twitter);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        internetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String internet = preferences.getString("internet", "");
                if (internet.length() > 0) {
                    Uri uri = Uri.parse(internet);
                    // The internet value gets the same scheme rule as the other two links.
                    if (!internet.startsWith("http://") && !internet.startsWith("https://")){
                        uri = Uri.parse("http://" + internet);
                    }
                    // The raw stored value, before any scheme is added, is written to standard
                    // error before the viewer starts.
                    System.err.println(internet);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }
}
