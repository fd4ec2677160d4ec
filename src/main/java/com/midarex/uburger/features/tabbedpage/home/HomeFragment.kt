/*
 * Shows one restaurant's details on the home tab and turns the shown items into links and actions.
 * onViewCreated asks the presenter to load data and wires the floating menu icon and the footer
 * link. The presenter then calls showRestaurantDetails, possibly more than once, which fills the
 * text fields, rebuilds the image pager and binds click listeners to values captured from that
 * data. Image cover pages report their load results back through OnImageLoadListener, which
 * toggles a shade over the pager. Most taps start ACTION_VIEW, ACTION_DIAL or ACTION_SENDTO
 * intents.
 */
package com.midarex.uburger.features.tabbedpage.home

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Contact
import com.midarex.uburger.data.model.Image
import com.midarex.uburger.data.model.RestaurantData
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.util.Utils
import com.midarex.uburger.util.ViewPagerAdapter

import me.relex.circleindicator.CircleIndicator

class HomeFragment : BaseMvpFragment<HomeView, HomePresenter>(), HomeView,
        ImageCoverFragment.OnImageLoadListener {

    override val layout: Int = R.layout.fragment_home

    override val presenterView: HomeView = this

    /**
     * The shade is shown only after a cover image loads and is hidden again if one fails. With
     * several pages reporting, the last report decides its state.
     */
    override fun onImageLoadFailed() {
        requireView().findViewById<View>(R.id.viewImageShade).visibility = View.GONE
    }

    override fun onImageLoadSuccess() {
        requireView().findViewById<View>(R.id.viewImageShade).visibility = View.VISIBLE
    }

    companion object {
        private const val IDEA_TO_LIFE_URL = "https://www.maker.example/"

        /**
         * Attaches an empty arguments bundle, and nothing is read from it here.
         */
        fun getInstance(): Fragment {
            val fragment = HomeFragment()
            val bundle: Bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the network fetch. Its result reaches the screen only indirectly, when the
        // presenter's Realm listener calls showRestaurantDetails.
        presenter.getRestaurantData()

        val fam = requireView().findViewById<FloatingActionMenu>(R.id.fabMenu)
        // Swaps the menu button icon with the menu state: the open menu shows ic_add and the
        // closed menu shows ic_info.
        fam.setOnMenuToggleListener(object : FloatingActionMenu.OnMenuToggleListener {
            override fun onMenuToggle(opened: Boolean) {
                val icon = BitmapFactory.decodeResource(context?.resources,
                        if (opened) R.drawable.ic_add else R.drawable.ic_info)

                requireView().findViewById<FloatingActionMenu>(R.id.fabMenu)
                        .getMenuIconView().setImageBitmap(icon)
            }
        })

        // The footer opens the fixed IDEA_TO_LIFE_URL page in whatever app handles ACTION_VIEW.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutMidarex).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val openMidaRexIntent = Intent(Intent.ACTION_VIEW, Uri.parse(IDEA_TO_LIFE_URL))
                        startActivity(openMidaRexIntent)
                    }

                })
    }

    override fun showConnectionError() {

    }

    override fun showProgress(show: Boolean) {

    }

    override fun showEmpty() {

    }

    override fun showMessage(message: String?, showIt: Boolean) {

    }

    override fun showError(message: String?) {

    }

    /**
     * Receives a detached copy of the stored record each time it changes. Every field and listener
     * is set again on each call, and the listeners capture this call's data.
     */
    override fun showRestaurantDetails(data: RestaurantData) {

        setUpImagesViewPager(data.images)

        requireView().findViewById<AppCompatTextView>(R.id.textViewAddress)
                .text = data.address

        // Fills up to three phone fields in list order, and fields past the list size keep their
        // previous text. With one stored number plus the three the presenter appends, the list has
        // four, so the fields show the stored number and the first two appended ones.
        data.phonesList?.let { list ->
            if (list.size > 0)
                requireView().findViewById<AppCompatTextView>(R.id.textViewPhoneNumber1)
                        .text = list[0]
            if (list.size > 1)
                requireView().findViewById<AppCompatTextView>(R.id.textViewPhoneNumber2)
                        .text = list[1]
            if (list.size > 2)
                requireView().findViewById<AppCompatTextView>(R.id.textViewPhoneNumber3)
                        .text = list[2]
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewOpeningHours)
                .text = data.openingHours

        setUpContactList(data.contacts)

        requireView().findViewById<AppCompatTextView>(R.id.textViewAboutUs)
                .text = data.aboutUs

        requireView().findViewById<AppCompatTextView>(R.id.textViewRating)
                .text = data.rating

        // The dial button reads the phone list at tap time, from the data passed to this call.
        requireView().findViewById<FloatingActionButton>(R.id.fabPhone)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        // Dials the first number. With no number stored the tap does nothing.
                        callIntent.data = Uri.parse("tel:${data.phonesList?.firstOrNull() ?: return}")
                        startActivity(callIntent)
                    }
                })

        // The address text and the location button open the same map link.
        requireView().findViewById<AppCompatTextView>(R.id.textViewAddress)
                 .setOnClickListener(object : View.OnClickListener {
                     override fun onClick(v: View) {
                         val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/maps/CzJ5nKpBAAy"))
                         startActivity(mapIntent)
                     }
                 })

         requireView().findViewById<FloatingActionButton>(R.id.fabLocation)
                 .setOnClickListener(object : View.OnClickListener {
                     override fun onClick(v: View?) {
                         val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/maps/CzJ5nKpBAAy"))
                         startActivity(mapIntent)
                     }
                 })

         // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
         requireView().findViewById<FloatingActionButton>(R.id.fabMail)
                 .setOnClickListener(object : View.OnClickListener {
                     override fun onClick(v: View?) {
                         val emailIntent = Intent(Intent.ACTION_SENDTO)
                         emailIntent.data = Uri.parse("mailto:contact@shop.example")
                         startActivity(emailIntent)
                     }
                 })


         // Each icon opens its own link. A tap on an icon whose link is null does nothing.
         setUpRedirectOnIconClick(requireView().findViewById<AppCompatImageView>(R.id.imageViewWebsite), data.url)
         setUpRedirectOnIconClick(requireView().findViewById<AppCompatImageView>(R.id.imageViewFacebook), data.facebook)
         setUpRedirectOnIconClick(requireView().findViewById<AppCompatImageView>(R.id.imageViewInstagram), data.instagram)
         setUpRedirectOnIconClick(requireView().findViewById<AppCompatImageView>(R.id.imageViewTwitter), data.twitter)
         setUpRedirectOnIconClick(requireView().findViewById<AppCompatImageView>(R.id.imageViewSnapchat), data.snapchat)

    }

    /**
     * Builds a fresh adapter on each call, so pages from an earlier update are dropped rather than
     * stacked. Each page is a cover fragment that reports its load result to this fragment, and an
     * empty list leaves the pager with no pages.
     */
    private fun setUpImagesViewPager(photos: List<Image>) {
        val adapter = ViewPagerAdapter(childFragmentManager)

        if (!photos.isEmpty()) {
            photos.forEach { image ->
                adapter.addFrag(ImageCoverFragment.getInstance(image.image, this),
                        "CoverImage: ${photos.indexOf(image)}")
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPagerImages).adapter = adapter
        requireView().findViewById<CircleIndicator>(R.id.indicator)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerImages))
    }

    private fun setUpRedirectOnIconClick(imageView : AppCompatImageView?, link: String?) {
        imageView?.setOnClickListener {
            val finalLink: Uri = link?.let { url ->
                if (!url.contains("://"))
                  Uri.parse("http://$url")
                 else
                   Uri.parse(url)
            } ?:
            return@setOnClickListener

            val openLinkIntent = Intent(Intent.ACTION_VIEW, finalLink)
            startActivity(openLinkIntent)
        }
    }

    /**
     * Labels and wires exactly two handle buttons from contacts[0] and contacts[1], so the list
     * needs at least two entries. The presenter appends two fixed contacts after the stored ones.
     * With no stored contacts the buttons therefore show those two, and with two or more stored
     * contacts they show the first two stored.
     */
    private fun setUpContactList(contacts: List<Contact>) {
        requireView().findViewById<MaterialButton>(R.id.buttonInstagramHandle1).apply {
            text = "@${contacts[0].number}"
        }

        requireView().findViewById<MaterialButton>(R.id.buttonInstagramHandle2).apply {
            text = "@${contacts[1].number}"
        }

        // Tries the Instagram app first, by targeting its package with the /_u/ profile path. When
        // Utils.isIntentAvailable rejects that intent, it falls back to the plain profile web URL
        // in any handler. A null or empty handle makes the tap do nothing.
        requireView().findViewById<MaterialButton>(R.id.buttonInstagramHandle1).apply {
            setOnClickListener {
                contacts[0].number?.let { userId ->
                    if (!TextUtils.isEmpty(userId)) {
                        val uri = Uri.parse("http://instagram.com/_u/$userId")
                        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

                        instagramIntent.`package` = "com.instagram.android"

                        this@HomeFragment.context?.let { context ->
                            if (Utils.isIntentAvailable(context, instagramIntent))
                                startActivity(instagramIntent)
                            else
                                startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://instagram.com/${contacts[0].number}")))
                        } ?:
                        throw NullPointerException()
                    }
                }
            }
        }

        // Same flow as the first button, for the second contact.
        requireView().findViewById<MaterialButton>(R.id.buttonInstagramHandle2).apply {
            setOnClickListener {
                contacts[1].number?.let { userId ->
                    if (!TextUtils.isEmpty(userId)) {
                        val uri = Uri.parse("http://instagram.com/_u/$userId")
                        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

                        instagramIntent.`package` = "com.instagram.android"

                        this@HomeFragment.context?.let { context ->
                            if (Utils.isIntentAvailable(context, instagramIntent))
                                startActivity(instagramIntent)
                            else
                                startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://instagram.com/${contacts[1].number}")))
                        } ?:
                        throw NullPointerException()
                    }
                }
            }
        }
    }
}
