/*
 * Adds a Modrinth browser column to the class_5375 screen by injecting into its constructor, its
 * method_25426 and its method_48640. The constructor hook records the screen's directory in
 * PackScreenConstants, sets whether the provider works with datapacks, and stores the screen in a
 * shared static. The method_25426 hook rebuilds the search box, the three option buttons and the
 * CustomPackListWidget on every run. The method_48640 hook then places them. The
 * BrowsablePackOrganizer runs searches against the ModrinthPackProvider and calls updatePackList,
 * which copies the provider's fetched packs into the list.
 */
package com.evbetra.pasco.mixin;

import com.evbetra.pasco.Pasco;
import com.evbetra.pasco.PascoClient;
import com.evbetra.pasco.api.BrowsablePackOrganizer;
import com.evbetra.pasco.api.modrinth.ModrinthPackProvider;
import com.evbetra.pasco.gui.screen.CustomPackListWidget;
import com.evbetra.pasco.gui.screen.PackScreenConstants;

import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_521;
import net.minecraft.class_5375;
import net.minecraft.class_7919;
import net.minecraft.class_8132;
import net.minecraft.class_8662;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5375.class)
public class PackScreenMixin extends class_437 {
	public PackScreenMixin(class_2561 title) {
		super(title);
	}

	/**
	 * Static, so it is shared by every screen and holds whichever class_5375 was built last; init
	 * passes it to each new CustomPackListWidget.
	 */
	private static class_5375 instance;

	@Inject(method="<init>", at=@At("RETURN"))
	private void onInit(CallbackInfo info) {
		PackScreenConstants.file = this.field_25474;
		// Any directory other than PascoClient.RESOURCEPACK_DIR counts as a datapack directory.
		provider.isDatapack = !PascoClient.RESOURCEPACK_DIR.equals(this.field_25474);
		instance = (class_5375)(Object)this;
	}

	@Shadow @Final private Path field_25474;
	private final ModrinthPackProvider provider = new ModrinthPackProvider();
	/**
	 * The organizer gets updatePackList as its callback; that method reads browserPackList, so it
	 * relies on init having built the list first.
	 */
	private final BrowsablePackOrganizer organizer = new BrowsablePackOrganizer(provider, this::updatePackList);

	private class_342 searchBox;

	/**
	 * Rebuilds the list from scratch: the entries are cleared, then one CustomResourcePackEntry is
	 * added per fetched pack, in the provider's order.
	 */
	private void updatePackList() {
	    this.browserPackList.method_25396().clear();
	    this.provider.getFetchedPacks().forEach((pack) -> this.browserPackList.method_25396()
	            .add(new CustomPackListWidget.CustomResourcePackEntry(this.field_22787, this.browserPackList, pack)));
	}

	/**
	 * A button's index in this list sets its x offset in initTabNavigation.
	 */
	private final ArrayList<class_4185> optionButtons = new ArrayList<>();

	@Shadow private class_521 field_25472;
	@Shadow private class_521 field_25473;
	private CustomPackListWidget browserPackList;
	@Shadow private class_8132 field_49544;

	@Inject(at=@At("HEAD"), method="method_25426")
	private void init(CallbackInfo ci) {
		// Passes null as the term, so each init starts with no search term set.
		this.organizer.setSearchTerm(null);
		// init runs again on a resize, so the buttons of the last run go.
		optionButtons.clear();

		assert this.field_22787 != null;
		// The 0 is only a starting value; initTabNavigation passes the list's method_46426 result
		// to this box's method_46421.
		this.searchBox = new class_342(
			this.field_22787.field_1772, 0, 31,
			133, 15,
			this.searchBox, class_2561.method_30163("Search...")
		);
		
		// The organizer's setSearchTerm is registered as the box's method_1863 callback.
		this.searchBox.method_1863(this.organizer::setSearchTerm);
		this.method_37063(this.searchBox);

		addOptionButton(
			class_2960.method_43902(Pasco.MOD_ID, "icon/arrow_left"),
			class_2561.method_30163("Previous Page"),
			(button) -> {
				// The page stays at 0 or above, but a press on page 0 still schedules a search.
				if(provider.currentPage != 0) {provider.currentPage--;}
				this.organizer.scheduleSearchTask(-1, false);
			}
		);
		addOptionButton(
			class_2960.method_43902(Pasco.MOD_ID, "icon/arrow_right"),
			class_2561.method_30163("Next Page"),
			(button) -> {
				// No upper bound is checked here.
				provider.currentPage++;
				this.organizer.scheduleSearchTask(-1, false);
			}
		);
		addOptionButton(
			class_2960.method_43902(Pasco.MOD_ID, "icon/sort"),
			class_2561.method_30163("Sorting: Relevance"),
			(button) -> {
				// cycle through the sort indexes, wrapping back to the first
				if(provider.currentIndex == 4) {
					provider.currentIndex = 0;
				} else {
					provider.currentIndex++;
				}

				// Capitalises the first letter for the tooltip, e.g. "abc" becomes "Sorting: Abc";
				// an empty entry would make substring throw.
				String str = ModrinthPackProvider.INDEXES[provider.currentIndex];
				button.method_47400(class_7919.method_47407(class_2561.method_30163("Sorting: "+str.substring(0,1).toUpperCase()+str.substring(1))));

				this.organizer.scheduleSearchTask(-1, false);
			}
		);

		// The buttons are added in list order: previous, next, sort.
		optionButtons.forEach((button) -> {
			this.method_37063(button);
		});

		this.browserPackList = this.method_37063(new CustomPackListWidget(
				this.field_22787, instance, this.provider, 133, 0, class_2561.method_30163("Browse")
		));
		// A fetch with the same hits as the last one skips the refresh, so the new list takes them here.
		updatePackList();
	}

	/**
	 * Builds an icon-only button with an empty label and a tooltip; the button is only stored
	 * here, and init adds it to the screen afterwards.
	 */
	private void addOptionButton(class_2960 textureId, class_2561 tooltipText, class_4185.class_4241 pressAction) {
		class_4185 button = class_8662.method_52723(
				class_2561.method_30163(""),
				pressAction,
				true
			)
			.method_52725(20)
			.method_52727(textureId, 14, 15)
			.method_52724();
		button.method_47400(class_7919.method_47407(tooltipText));

		optionButtons.add(button);
	}

	/**
	 * Runs at RETURN, so these positions replace whatever the target method set.
	 */
	@Inject(at=@At("RETURN"), method="method_48640")
	private void initTabNavigation(CallbackInfo ci) {

		this.browserPackList.method_57712(133, this.field_49544);

		this.field_25472.method_57712(133, this.field_49544);
		this.field_25473.method_57712(133, this.field_49544);

		this.browserPackList.method_53533(this.field_22790 - 103);
		// With field_22789 at 480 this gives 160 - 133 = 27, so the browser column ends just left
		// of the one-third line.
		this.browserPackList.method_48229(this.field_22789/3 - 133, 70);

		// With the same 480, field_25472 goes to 175 and field_25473 to 323, 148 apart.
		this.field_25472.method_46421(this.field_22789/3 + 15);
		this.field_25473.method_46421(this.field_22789/3 + 163);

		int ox = this.browserPackList.method_46426();
		int oy = 47;

		this.searchBox.method_46421(ox);

		// Each button is 20 wide plus a 1-pixel gap, so x = ox + 21*i; with ox 27 the buttons sit
		// at 27, 48 and 69, all at y 47.
		for(int i = 0; i < optionButtons.size(); i++) {
			class_4185 button = optionButtons.get(i);
			button.method_48229(ox + ((20*i) + (1*i)), oy);
		}
	}
}
