/*
 * Keeps one shared list of HateBlob objects, loaded from the "blobs" key of the plugin's entities
 * file when the manager is first requested and written back by saveAllEntities. Blobs made through
 * createHateBlob join that list, so they are saved unless removeHateBlob drops them first.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.PluginFile;

import org.bukkit.Location;

public class CustomEntityManager
{
	private final PluginFile file;

	private static CustomEntityManager instance = null;

	private final List<HateBlob> allBlobs = new ArrayList<>();

	/**
	 * Lazily builds the single manager on first call, so the plugin instance and its entities file
	 * must already be available by then.
	 */
	public static CustomEntityManager getEntityManager()
	{
		if (instance == null)
		{
			instance = new CustomEntityManager();
		}
		return instance;
	}

	private CustomEntityManager()
	{
		this.file = GlitchTalePlugin.getInstance().getEntitiesFile();
		this.initializeEntities();
	}

	public HateBlob createHateBlob(Location location)
	{
		HateBlob hateBlob = new HateBlob(location);
		this.allBlobs.add(hateBlob);
		return hateBlob;
	}

	public void removeHateBlob(HateBlob hateBlob)
	{
		this.allBlobs.remove(hateBlob);
	}

	/**
	 * With no "blobs" key the list stays empty; otherwise every stored entry is appended as it was
	 * deserialized.
	 */
	private void initializeEntities()
	{
		if (!file.getFile().contains("blobs"))
		{
			return;
		}
		this.allBlobs.addAll((List<HateBlob>) file.getFile().get("blobs"));
	}

	public void saveAllEntities()
	{
		if (!this.allBlobs.isEmpty())
		{
			this.file.getFile().set("blobs", this.allBlobs);
		}
		else
		{
			// Setting null removes the key, so an empty list leaves no stale blobs in the file.
			this.file.getFile().set("blobs", null);
		}
		this.file.saveConfig();
	}
}
